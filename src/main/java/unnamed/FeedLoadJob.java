package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Fetches the Buzz feed. The binary feed holds, big-endian: an int count of name/value string
 * pairs (the reply code and stats), an int count of items each stored as a BuzzItem record, and an
 * int count of item ids giving the display order. An XML reply (an error or an update request)
 * is parsed as usual.
 */
public final class FeedLoadJob extends Job {

    private final Dimension cellSize;
    private final boolean topListShown;

    public FeedLoadJob(final Dimension cellSize, final boolean topListShown) {
        this.cellSize = cellSize;
        this.topListShown = topListShown;
    }

    public final void run(final QuizModel model) {
        final byte[] data = model.getHttpClient().fetchBinary(model.getApiUrl() + model.getPhoneNumber()
                + "/buzz?" + QuizModel.getVersionParam()
                + "&width=" + cellSize.getWidth() + "&height=" + cellSize.getHeight());
        final Hashtable table;
        try {
            table = model.verifyChecksum(data) ? decode(data) : model.getParser().parseResponse(new String(data));
        } catch (IOException ex) {
            Log.error("Bad Buzz feed", ex);
            return;
        }
        model.handleItems(table, topListShown);
    }

    static Hashtable decode(final byte[] data) throws IOException {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        final Hashtable table = new Hashtable();
        for (int i = in.readInt(); i > 0; i--) {
            final String name = in.readUTF();
            table.put(name, in.readUTF());
        }
        final BuzzItem[] items = new BuzzItem[in.readInt()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new BuzzItem();
            items[i].read(in);
        }
        table.put("items", items);
        final int[] order = new int[in.readInt()];
        for (int i = 0; i < order.length; i++) {
            order[i] = in.readInt();
        }
        table.put("order", order);
        return table;
    }
}
