/*
 * Serializable record of a storage id, a person id, an update time and a byte payload. write and
 * read use the same field order: two ints, a long, a length int, then the bytes. read also rejects
 * lengths outside 0..1048576.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StorageRecord
	implements
	RecordSerializable {

    /**
     * Placeholder record: both ids -1, time 0 and an empty payload, so write and toString still
     * work.
     */
    public StorageRecord() {
	this(-1, -1, 0, new byte[0]);
    }


    public StorageRecord(final int id,
	    final int personId,
	    final long updatedTime,
	    final byte[] data) {
	this.storageId=id;
	this.personId=personId;
	this.updatedTime=updatedTime;
	this.data=data;
    }


    /**
     * Fields must be read in the order write emits them. The length is checked before allocation
     * so a bad prefix cannot request an array larger than 1 MiB or a negative size.
     */
    public final void read(final DataInputStream in) throws IOException {
	this.storageId=in.readInt();
	this.personId=in.readInt();
	this.updatedTime=in.readLong();
	final int sz=in.readInt();
	if (sz<0||sz>1048576) {
	    throw new IOException("Invalid bytes length ["+sz+"]");
	}
	this.data=new byte[sz];
	in.readFully(this.data, 0, sz);
    }


    /**
     * The length is written before the bytes so read knows how many to expect.
     */
    public final void write(final DataOutputStream out) throws IOException {
	out.writeInt(this.storageId);
	out.writeInt(this.personId);
	out.writeLong(this.updatedTime);
	out.writeInt(this.data.length);
	out.write(this.data, 0, this.data.length);
    }


    public final byte[] getData() {
	return this.data;
    }


    public final int getPersonId() {
	return this.personId;
    }


    public final int getStorageId() {
	return this.storageId;
    }


    /**
     * A new TimeStamp is built on each call from the stored millisecond value.
     */
    public final TimeStamp getUpdated() {
	return new TimeStamp(this.updatedTime);
    }


    public final long getUpdatedTime() {
	return this.updatedTime;
    }


    /**
     * Prints the payload length, not its bytes, with the formatted update date.
     */
    public final String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append("Storage");
	sb.append('[');
	sb.append("id=");
	sb.append(this.storageId);
	sb.append('|');
	sb.append("person=");
	sb.append(this.personId);
	sb.append('|');
	sb.append("updated=");
	sb.append(getUpdated().formatDate());
	sb.append('|');
	sb.append("length=");
	sb.append(this.data.length);
	sb.append(']');
	return sb.toString();
    }

    private int		storageId;

    private int		personId;
    private long	updatedTime;
    private byte[]	data;

}
