/*
 * Checks ResponseParser and FeedLoadJob.decode on their own, without the emulator. XML replies
 * become flat tables of tag to raw text. The binary feed is written here with DataOutputStream in
 * the layout decode reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.junit.Test;

public class ReplyParsingTest {

   @Test
   public void parseResponseKeysEachElementsRawTextByTag() {
      // The entity and the dollar signs stay raw. Of the four child elements, the empty one gets
      // no key, hence the size of 3.
      Hashtable table = new ResponseParser().parseResponse(
               "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n<code>OK</code>\n"
               + "<qa-count>1</qa-count>\n<qa-000>Why&nbsp;\\$?$$Because</qa-000>\n<empty></empty>\n</response>\n");
      assertEquals("OK", table.get("code"));
      assertEquals("1", table.get("qa-count"));
      assertEquals("Why&nbsp;\\$?$$Because", table.get("qa-000"));
      assertEquals(3, table.size());
      assertTrue(QuizModel.isOk(table));
   }

   @Test
   public void emptyOrFailedFetchGivesAnEmptyTable() {
      // Empty or whitespace input gives an empty table, not null, so callers can still call get.
      assertTrue(new ResponseParser().parseResponse("").isEmpty());
      assertTrue(new ResponseParser().parseResponse(" \n").isEmpty());
   }

   @Test
   public void feedDecodesParametersItemsAndOrder() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // The layout decode reads: a parameter count and that many UTF name/value pairs, then an
      // item count.
      out.writeInt(2);
      out.writeUTF("code");
      out.writeUTF("OK");
      out.writeUTF("freequestions");
      out.writeUTF("3");
      out.writeInt(2);
      for (int id = 7; id <= 8; id++) {
         ByteArrayOutputStream data = new ByteArrayOutputStream();
         DataOutputStream d = new DataOutputStream(data);
         d.writeUTF("Title " + id);
         d.writeUTF("Text " + id);
         d.writeInt(3);
         d.write(new byte[] {1, 2, (byte) id});
         // For each item: its id, an int 0, the updated long, then the length of the item's data
         // block followed by that block. The block holds the title, the text and a length-prefixed
         // payload.
         out.writeInt(id);
         out.writeInt(0);
         out.writeLong(1000L * id);
         out.writeInt(data.size());
         out.write(data.toByteArray());
      }
      // Last comes the display order, as a count followed by ids.
      out.writeInt(2);
      out.writeInt(8);
      out.writeInt(7);

      Hashtable table = FeedLoadJob.decode(bytes.toByteArray());
      assertEquals("OK", table.get("code"));
      assertEquals("3", table.get("freequestions"));
      BuzzItem[] items = (BuzzItem[]) table.get("items");
      assertEquals(2, items.length);
      // The items keep the order of the stream, 7 then 8, while order separately lists 8 first. Id
      // 8 gives updated 8000 and payload byte 8.
      assertEquals(8, items[1].getId());
      assertEquals("Title 8", items[1].getTitle());
      assertEquals("Text 8", items[1].getText());
      assertEquals(8000L, items[1].getUpdated());
      assertEquals(8, items[1].getPayload()[2]);
      int[] order = (int[]) table.get("order");
      assertEquals(8, order[0]);
      assertEquals(7, order[1]);
   }
}
