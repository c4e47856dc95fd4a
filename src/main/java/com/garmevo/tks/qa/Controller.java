package com.garmevo.tks.qa;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.AskQuestionBox;
import unnamed.BuzzItem;
import unnamed.Callback;
import unnamed.ConnectingScreen;
import unnamed.DiagnosticsForm;
import unnamed.HelpMenu;
import unnamed.HelpScreen;
import unnamed.Job;
import unnamed.Listener;
import unnamed.Log;
import unnamed.MainScreen;
import unnamed.MyQuestionsScreen;
import unnamed.QuizModel;
import unnamed.RecordEntry;
import unnamed.RegisterPrompt;
import unnamed.RegisterPrompt2;
import unnamed.RegisterResultScreen;
import unnamed.RegisteringDialog;
import unnamed.ScreenCallback;
import unnamed.StringUtils;
import unnamed.TopListScreen;

/**
 * Routes model callbacks to the screens. Every screen is built once in the constructor and reused.
 */
public final class Controller implements ScreenCallback {
	private final HelpMenu buzzView;
	private final DiagnosticsForm diagnosticsView;
	private final MainScreen buzzItemView;
	private final HelpScreen helpView;
	private final TopListScreen top5View;
	private final MyQuestionsScreen myQuestionsView;
	private final MyQuestionsCache myQuestions;
	private final AskQuestionBox askBox;
	private Job registration;
	private Job pendingConnect;
	/**
	 * Set when a request for questions starts and cleared by onList or onDone. While it is true,
	 * requestQuestions refuses another request.
	 */
	private volatile boolean sending;

	public Controller() {
		this.myQuestions = new MyQuestionsCache();
		this.registration = null;
		this.pendingConnect = null;
		this.sending = false;
		this.buzzView = new HelpMenu();
		this.diagnosticsView = new DiagnosticsForm();
		// These pages take the question menu as an argument, so it must be built first.
		this.buzzItemView = new MainScreen(this.buzzView);
		this.helpView = new HelpScreen(this.buzzView);
		this.top5View = new TopListScreen(this.buzzView);
		this.myQuestionsView = new MyQuestionsScreen(this.buzzView);
		this.askBox = new AskQuestionBox();
	}

	public final void initialize() {
		// Relies on the frame created in AQA.startApp, so initialize must run after it.
		AQA.getFrame().setCurrentPage(this.buzzView);
		QuizModel.open(this);
		Log.debug(new StringBuffer().append("Platform[")
				.append(QuizModel.getPlatform()).append("] Screen[")
				.append(AQA.getFrame().getBuffer()).append("] Picture[")
				.append(AQA.getFrame().getRenderer().getSize())
				.append("] JAD MSISDN[").append(AQA.getMsisdn())
				.append("] Signed[").append(AQA.isSigned())
				.append("]").toString());
	}

	public final void refreshBuzz() {
		QuizModel.getInstance().fetchBuzz(AQA.getFrame().getRenderer().getSize(),AQA.getFrame().isCurrentPage(top5View));
	}

	/**
	 * On My Qs this forces a new request for the questions; on any other page the Buzz feed is
	 * fetched.
	 */
	public final void refresh() {
		if (AQA.getFrame().isCurrentPage(myQuestionsView)) {
			refreshQuestions(true);
			return;
		}
		refreshBuzz();
	}

	public final void onResult(final QuizModel model, final int flags) {
		int free = model.getFreeQuestions();
		this.buzzView.setFreeCount(free);
		
		int price = model.getQuestionPrice();
		// Example: 3 free questions give "Question (3 free)". With none, the title shows the price
		// through StringUtils.formatPrice.
		String cost = (free > 0) ? new StringBuffer().append(free).append(" free")
						.toString() : StringUtils.formatPrice(price);
		this.askBox.setTitle(new StringBuffer()
				.append("Question (").append(cost).append(")").toString());
		// Bit 1 of flags refreshes the question pages and bit 2 the top list; flags 3 does both.
		if ((flags & 1) != 0) {
			this.buzzView.setPages(model.getItems());
		}
		if ((flags & 2) != 0) {
			this.top5View.setItems(model.getTop5());
		}
		AQA.getFrame().setFreeCount(free);
	}

	public final void setLoading(final boolean loading) {
		Callback indicator = AQA.getFrame().getLoadingIndicator();
		if (loading) {
			indicator.onStart();
			return;
		}
		indicator.onStop();
	}

	public final void onStatus(final boolean sent, final String question) {
		AQA.getFrame().showModal(sent ? "Question sent.\nYou'll receive your answer as a text message shortly."
						: "Failed to send the question", "OK", null, null);
		// Only a question that was sent enters the cache, and it goes at the front.
		if (sent) {
			this.myQuestions.addQuestion(question);
			this.myQuestionsView.setQuestions(this.myQuestions.getQuestions());
		}
	}

	/**
	 * Returns true only when a request was started. A generated number leads to registration
	 * first; force skips the slot check but not the sending guard.
	 */
	public final boolean requestQuestions(final long beforeId, final int slot,
			final boolean force) {
		if (QuizModel.getInstance().hasGeneratedNumber()) {
			new RegisterPrompt().show();
			return false;
		}
		if (sending) {
			return false;
		}
		if (!force) {
			if (!this.myQuestions.isSlotFree(slot)) {
				this.myQuestionsView.setQuestions(this.myQuestions.getQuestions());
				return false;
			}
		}
		// Set before the send so later calls are refused until onList or onDone clears it.
		this.sending = true;
		QuizModel.getInstance().fetchQuestions(10, beforeId);
		return true;
	}

	public final void refreshQuestions(final boolean force) {
		this.requestQuestions(Long.MAX_VALUE, 0, force);
	}

	public final void onList(final String[] lines) {
		// A null list leaves the cache as it is, but the screen is still refreshed and the send is
		// ended.
		if (lines != null) {
			this.myQuestions.update(lines);
		}
		this.myQuestionsView.setQuestions(this.myQuestions.getQuestions());
		this.sending = false;
	}

	public final void onSessionLost() {
		// callSerially defers the prompt to the display's event sequence.
		AQA.getFrame().getDisplay().callSerially(new Runnable() {
			public void run() {
				new RegisterPrompt().show();
			}
		});
	}

	public final void showBuzzItem(BuzzItem item) {
		this.buzzItemView.showEntry(item);
		AQA.getFrame().setCurrentPage(this.buzzItemView);
	}

	public final void showHelp() {
		QuizModel.getInstance().setConfirmed(true);
		this.helpView.setPrice(QuizModel.getInstance()
				.getQuestionPrice());
		AQA.getFrame().setCurrentPage(this.helpView);
	}

	public final void showTop5() {
		AQA.getFrame().setCurrentPage(this.top5View);
		int count = QuizModel.getInstance().getTop5().length;
		// The top list is fetched only while it is empty; after that, onResult refreshes it
		// through flag 2.
		if (count == 0) {
			QuizModel.getInstance().fetchBrilliant();
		}
	}

	public final void showBuzz() {
		AQA.getFrame().setCurrentPage(this.buzzView);
	}

	public final void showMyQuestions() {
		AQA.getFrame().setCurrentPage(this.myQuestionsView);
		if (QuizModel.getInstance().hasGeneratedNumber()) {
			new RegisterPrompt().show();
			return;
		}
		this.refreshQuestions(false);
	}

	/**
	 * A generated number leads to registration. Otherwise the Ask Q box opens at once if either check
	 * passes; if neither does, a connection is shown and the request parked.
	 */
	public final void askQuestion() {
		QuizModel model = QuizModel.getInstance();
		if (model.hasGeneratedNumber()) {
			new RegisterPrompt2().show();
			return;
		}
		boolean ready = QuizModel.isGeneratedNumber();
		if (ready) {
			openAskBox();
			return;
		}
		ready = model.isSessionOk();
		if (ready) {
			openAskBox();
			return;
		}
		new ConnectingScreen().show();
		// Kept until cancelPending withdraws it; onConnected uses it to decide whether to open the box.
		this.pendingConnect = model.startConnect();
	}

	/**
	 * Withdraws at most once, because the slot is cleared after.
	 */
	public final void cancelPending() {
		Job task = this.pendingConnect;
		if (task != null) {
			QuizModel.getInstance().cancel(task);
			this.pendingConnect = null;
		}
	}

	public final void openAskBox() {
		this.askBox.open(AQA.getFrame().getCurrentPage());
	}

	public final void showDiagnostics() {
		// The form receives the page being left before it replaces that page.
		this.diagnosticsView.setScreen(AQA.getFrame().getCurrentPage());
		AQA.getFrame().setCurrentPage(this.diagnosticsView);
	}

	public final void onUpdateNeeded(final String text) {
		// The text becomes the update target for showUpdateDialog, which runs on the event
		// sequence.
		AQA.getFrame().getDisplay()
				.callSerially(new Runnable() {
					public void run() {
						showUpdateDialog(text);
					}
				});
	}

	/**
	 * Starts a signup job and keeps it; cancelRegistration withdraws it once.
	 */
	public final void startRegistration() {
		this.registration = QuizModel.getInstance().startRegistration();
	}

	/**
	 * Shows the registering dialog and starts the signup job; the dialog's Cancel withdraws it
	 * through cancelRegistration.
	 */
	public final void register() {
		new RegisteringDialog().show();
		this.startRegistration();
	}

	public final void cancelRegistration() {
		Job job = this.registration;
		if (job != null) {
			QuizModel.getInstance().cancel(job);
			this.registration = null;
		}
	}

	public final void onRegistered(final boolean registered) {
		new RegisterResultScreen(registered).show();
	}

	public final void onDone() {
		this.sending = false;
	}

	public final void retryQuestion() {
		if (AQA.getFrame().isCurrentPage(this.myQuestionsView)) {
			this.refreshQuestions(true);
		}
	}

	public final void onConnected() {
		// Only while a request is parked: drops the connecting modal and opens the Ask Q box.
		// pendingConnect is left set.
		if (this.pendingConnect != null) {
			AQA.getFrame().cancelModal();
			this.openAskBox();
		}
	}

	/**
	 * Choice 0 ("Update") opens the target and any other choice quits. quitListener is used only
	 * if opening fails.
	 */
	private void showUpdateDialog(final String url) {
		final String cancelLabel = AQA.getFrame().getRenderer().getExitLabel();
		// Any choice quits the application; used after a failed update.
		final Listener quitListener = new Listener() {
			public final void onSelect(final int choice) {
				AQA.quit();
			}
		};
		AQA.getFrame()
				.showModal(new StringBuffer().append("12345 app (version ")
						.append(AQA.getAppVersion()).append(") needs to be updated.")
						.toString(),
						"Update",
						cancelLabel,
						new Listener() {
			/**
			 * Success, or any choice but Update, quits the application. On failure an error modal
			 * appears instead, and its listener quits later.
			 */
			public final void onSelect(final int choice) {
				if (choice == 0) {
					try {
						// Events are suppressed before control passes to the platform request.
						AQA.getFrame().suppressEvents();
						MIDlet midlet = AQA.getInstance();
						QuizModel model = QuizModel.getInstance();
						String target = model.buildUrl(url);
						midlet.platformRequest(target);
					} catch (Exception ex) {
						AQA.getFrame().showModal(new StringBuffer().append("Problem updating:\n")
										.append(ex.getMessage()).append("\n")
										.append("Text APP to 12345 or see 12345.example.")
										.toString(),
										cancelLabel, null, quitListener);
						return;
					}
				}
				AQA.quit();
			}
		});
	}

	/**
	 * Question records, newest first. Locally added entries sit at the front until a server list
	 * replaces them.
	 */
	public static class MyQuestionsCache {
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
			// 8. Otherwise it is one past the first entry's number.
			if (this.questions.size() <= 0) {
				int count = QuizModel.getInstance().getQuestionCount();
				number = count + 1;
			} else {
				RecordEntry first = (RecordEntry) this.questions.elementAt(0);
				number = first.getNumber() + 1;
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
}

