package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

/**
 * Top 5 list screen.
 */
public final class TopListScreen extends ItemList {

    private final BaseScreen parent;
    private long timestamp = 0;

    public TopListScreen(final BaseScreen parent) {
        super();
        
        this.parent = parent;
    }

    /**
     * timestamp ends as the expiry of the last entry. An empty array leaves 0, and the title then
     * shows no date.
     */
    public final void setItems(final RecordEntry[] entries) {
        timestamp = 0;
        clearItems();
        for (int i = 0 ; i < entries.length ; i++) {
            final RecordEntry item = entries[i];
            timestamp = item.getExpiresAt();
            addItem(new QuestionAnswerItem(item, 3));
        }
        AQA.getFrame().repaint();
    }
    
    /**
     * For example "Top 5 (...)" with the month and day, or plain "Top 5" when there is no
     * timestamp.
     */
    public final String getTitle() {
        final String s = (timestamp == 0) ? "" : (" (" + TimeStamp.fromMillis(timestamp).formatMonthDay() + ")");
        return "Top 5" + s;
    }
    
    public final String getRefreshLabel() {
        return "Refresh";
    }
    
    /**
     * refresh and reset both request a new list; back and close both go back to parent.
     */
    public final void refresh() {
        AQA.getController().refresh();
    }
    
    public final String getBackLabel() {
        return "Back";
    }
    
    public final void back() {
        AQA.getFrame().setCurrentPage(parent);
    }
    
    public final void close() {
        AQA.getFrame().setCurrentPage(parent);
    }

    public final boolean isRefreshEnabled() {
        return true;
    }
    
    public final void reset() {
        AQA.getController().refresh();
    }
}
