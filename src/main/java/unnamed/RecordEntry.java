/*
 * Holds one question-and-answer entry with its number, server id and creation and expiry times,
 * and persists it through RecordSerializable. Entries are built from a $$-separated field string
 * split by StringUtils.splitEscaped, or as a fresh local question stamped with the current time;
 * read and write share one fixed field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordEntry implements RecordSerializable {
	// Number shown as Qn: the question's number, or its place in the Top 5
	private int number = 0;
	// Server-side ID, 0 for a local entry
	private long remoteId = -1;
	// Creation time
	private long createdAt = 0;
	// Expiry time
	private long expiresAt = 0;
	// The question that was sent
	private String question = "";
	// The received answer or empty if none was received yet
	private String answer = "";

	public RecordEntry() {
	}

	/**
	 * value holds remote id, creation time, question and answer in that order; e.g.
	 * "42$$1000$$Hi$$Yo" with timeout 500 gives remoteId 42 and expiresAt 1500.
	 */
	public RecordEntry(long timeout, int number, String value) {
		String[] parts = StringUtils.splitEscaped(value);
		this.number = number;
		this.remoteId = Long.parseLong(parts[0]);
		this.createdAt = Long.parseLong(parts[1]);
		this.expiresAt = createdAt + timeout;
		this.question = parts[2];
		this.answer = parts[3];
	}

	/**
	 * Local entry whose request carries only the question and the answer.
	 */
	public RecordEntry(long timeout, long createdAt, int number, String request) {
		this.number = number;
		this.remoteId = 0;
		this.createdAt = createdAt;
		this.expiresAt = createdAt + timeout;
		String[] parts = StringUtils.splitEscaped(request);
		this.question = parts[0];
		this.answer = parts[1];
	}

	/**
	 * New local question: it expires the moment it is created and starts with an empty answer.
	 */
	public RecordEntry(int number, String question) {
		this.number = number;
		this.remoteId = 0;
		this.createdAt = this.expiresAt = System.currentTimeMillis();
		this.question = question;
	}

	/**
	 * Fields must be read in exactly the order write emits them; changing either order breaks
	 * entries already stored.
	 */
	public void read(DataInputStream dis) throws IOException {
		number = dis.readInt();
		remoteId = dis.readLong();
		createdAt = dis.readLong();
		expiresAt = dis.readLong();
		question = dis.readUTF();
		answer = dis.readUTF();
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(number);
		dos.writeLong(remoteId);
		dos.writeLong(createdAt);
		dos.writeLong(expiresAt);
		dos.writeUTF(question);
		dos.writeUTF(answer);
	}

	public boolean isLocal() {
		return remoteId == 0;
	}

	public int getNumber() {
		return number;
	}

	public long getRemoteId() {
		return remoteId;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	public String getQuestion() {
		return question;
	}

	public String getDisplayAnswer() {
		return hasAnswer() ? answer : "[WAITING TO BE ANSWERED]";
	}

	public boolean hasAnswer() {
		return answer.length() > 0;
	}
}
