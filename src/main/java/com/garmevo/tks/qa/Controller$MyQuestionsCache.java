package com.garmevo.tks.qa;

import java.util.Vector;

import unnamed.QuizModel;
import unnamed.RecordEntry;

/**
 * Question records, newest first. Locally added entries sit at the front until a server list
 * replaces them.
 */
public class Controller$MyQuestionsCache {
	private final Vector questions = new Vector();

	/**
	 * lines must not be null; Controller.onList checks this before calling.
	 */
	public final void update(final String[] lines) {
		// Local entries lead the vector, so dropping them stops at the first server entry.
		while (this.questions.size() > 0) {
			RecordEntry first = (RecordEntry) this.questions.elementAt(0);
			boolean local = first.isLocal();
			if (!local) {
				break;
			}
			this.questions.removeElementAt(0);
		}

		// The cache is rebuilt when any received entry is already cached
		int index = 0;
		boolean found;
		l1: for (;;) {
			if (index >= lines.length) {
				found = false;
				break;
			}
			RecordEntry received = new RecordEntry(0L, 0, lines[index]);
			int pos = 0;

			for (;;) {
				if (pos >= this.questions.size()) {
					index += 1;
					continue l1;
				}
				RecordEntry cached = (RecordEntry) this.questions
						.elementAt(pos);
				long cachedId = cached.getRemoteId();
				long receivedId = received.getRemoteId();
				if (cachedId == receivedId) {
					found = true;
					break l1;
				}
				pos += 1;
			}
		}

		if (found) {
			this.questions.removeAllElements();
		}

		QuizModel model = QuizModel.getInstance();
		// Lines are numbered downward. With a count of 10 and 4 cached entries, the lines get 6,
		// 5, 4 and so on.
		int firstNumber = model.getQuestionCount() - this.questions.size();
		long age = model.getServerAge();
		int i = 0;

		while (i < lines.length) {
			RecordEntry entry = new RecordEntry(age, firstNumber - i,
					lines[i]);
			this.questions.addElement(entry);
			i += 1;
		}

	}

	public final void addQuestion(final String text) {
		int number;
		// With an empty cache the new number is the model's count plus one, so a count of 7 gives
		// 8. Otherwise it is one past the first entry's kind.
		if (this.questions.size() <= 0) {
			int count = QuizModel.getInstance().getQuestionCount();
			number = count + 1;
		} else {
			RecordEntry first = (RecordEntry) this.questions.elementAt(0);
			int kind = first.getKind();
			number = kind + 1;
		}

		RecordEntry entry = new RecordEntry(number, text);
		this.questions.insertElementAt(entry, 0);
	}

	public final RecordEntry[] getQuestions() {
		RecordEntry[] vec = new RecordEntry[questions.size()];
		for (int i = 0; i < vec.length; i++) {
			vec[i] = (RecordEntry) questions.elementAt(i);
		}
		return vec;
	}

	/**
	 * A slot past the end of the cache is free. Otherwise the slot counts as free if any entry
	 * still lacks an answer.
	 */
	public final boolean isSlotFree(int slot) {
		if (slot < questions.size()) {
			for (int i = 0; i < questions.size(); i++) {
				RecordEntry entry = (RecordEntry) questions.elementAt(i);
				if (!entry.hasAnswer()) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}
}
