/*
 * Wraps a StorageRecord and decodes its data bytes into a headline, a preview text and a binary
 * payload. read loads the record from a stream and then parses its data. write emits only the
 * record, so the transient decoded fields are filled again from the record's data on each read and
 * are not stored on their own. The visibility flag is also never written and starts as true. The
 * id and update time always come from the wrapped record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A Buzz item decoded from a stored record.
 */
public final class BuzzItem implements Availability, RecordSerializable {
   //~ Instance data ----------------------------------------------------------

   /* wrapped data record */
   private StorageRecord record;

   /* question headline */
   private transient String title;

   /* question preview text */
   private transient String text;

   /* binary payload */
   private transient byte[] payload;

   /* availability flag */
   private transient boolean visible = true;

   //~ Constructors -----------------------------------------------------------

   /**
    * Creates a placeholder record.
    */
   public BuzzItem() {
      // Gives an empty title, text and payload, so toString and getPayload work before any read.
      this(-1, -1, "", "", 0L, new byte[0]);
   }

   /**
    * Creates an initialised record.
    */
   private BuzzItem(int flags, int id, String title, String text,
                        long updated,
                        byte[] payload) {
      this.title = title;
      this.text = text;
      this.payload = payload;
      // The record starts empty. Only read fills it, which the getters for id and update time
      // depend on.
      this.record = new StorageRecord(-1, -1, 0L, new byte[0]);
   }

   //~ Methods ----------------------------------------------------------------

   public final void read(DataInputStream input) throws IOException {
      // IOException from the record itself propagates unchanged. Only decoding failures below are
      // wrapped.
      record.read(input);
      try {
         ByteArrayInputStream bais = new ByteArrayInputStream(
                                             this.record.getData());
         DataInputStream in = new DataInputStream(bais);
         // The data layout is a UTF title, a UTF text, an int length, then that many payload
         // bytes, in this order.
         this.title = in.readUTF();
         this.text = in.readUTF();
         int len = in.readInt();
         // A negative length makes the array allocation throw. That throw is caught below and
         // reported as a QuizException.
         this.payload = new byte[len];
         in.readFully(this.payload);
         in.close();
      } catch (Exception ex) {
         throw new QuizException(
                  "Decoding AqaBuzzItem: " + ex.getMessage());
      }
   }

   public final void write(DataOutputStream output) throws IOException {
      // Writes the stored record bytes as they were read. Changes made with setVisible are not
      // persisted.
      record.write(output);
   }

   public final boolean isAvailable() {
      return visible;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final byte[] getPayload() {
      return payload;
   }

   /**
    * Retrieves the persistence id.
    */
   public final int getId() {
      return record.getStorageId();
   }

   /**
    * Returns the question headline.
    */
   public final String getTitle() {
      return title;
   }

   /**
    * Returns the question preview.
    */
   public final String getText() {
      return text;
   }

   /**
    * Returns the last update timestamp of the record.
    */
   public final long getUpdated() {
      return record.getUpdatedTime();
   }

   public final String toString() {
      return (new StringBuffer()).append("AqaBuzzItem[").append("id=").append(
               record.getStorageId()).append("|").append("person=").append(
               record.getPersonId()).append("|").append("updated=").append(
               record.getUpdated().formatDate()).append("|").append("title=").append(
               title).append("|").append("text=").append(text).append("|").append(
               "length=").append(payload.length).append("]").toString();
   }
}
