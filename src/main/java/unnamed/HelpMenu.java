package unnamed;

import com.garmevo.tks.qa.AQA;

/**
 * The home page: the Buzz items. Selecting one opens it and marks it read. The left soft key
 * refreshes and the right one opens the menu.
 */
public final class HelpMenu extends ItemList implements Activatable {

    private BuzzItem[] pages = new BuzzItem[0];

    /* header text, or null to show the logo */
    private String status = null;

    public final void setPages(final BuzzItem[] pages) {
        this.pages = pages;
        clearItems();
        for (int i = 0; i < pages.length; i++) {
            addItem(new NewIndicatorItem(this, pages[i]));
        }
        AQA.getFrame().repaint();
    }

    /**
     * Shows the free question count in the header; with none the logo shows.
     */
    public final void setFreeCount(final int free) {
        status = (free <= 0) ? null : (free == 1) ? "1 free Q" : free + " free Qs";
    }

    public final void activate() {
        final int index = getSelectedIndex();
        if (index >= 0 && index < pages.length) {
            pages[index].setVisible(false);
            AQA.getController().showBuzzItem(pages[index]);
        }
    }

    public final String getTitle() {
        return status;
    }

    public final String getRefreshLabel() {
        return "Refresh";
    }

    public final String getBackLabel() {
        return "Menu";
    }

    public final void refresh() {
        AQA.getController().refresh();
    }

    public final void back() {
        AQA.getFrame().toggleMenu();
    }

    public final boolean isRefreshEnabled() {
        return true;
    }
}
