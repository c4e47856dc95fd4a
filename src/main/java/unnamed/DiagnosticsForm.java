/*
 * Shows the most recent log entries as a scrollable list and remembers which screen opened it, so
 * the back action, the Back label and the right soft key can all return there. setScreen must run
 * before the form is shown, because it both records that return target and rebuilds the rows.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

public final class DiagnosticsForm extends ItemList {
    private BaseScreen previous;

    public DiagnosticsForm() {
        previous = null;
    }

    public final void setScreen(final BaseScreen screen) {
        previous = screen;

        clearItems();
        resetScroll();

        // The list is cleared and scrolled to the top before refilling, so each opening shows only
        // the entries Log holds at that moment, with no duplicates from earlier visits.
        final LogEntry[] items = Log.getRecentEntries();

        for (int i = 0; i < items.length; ++i) {
            final LogEntry entry = items[i];

            addItem(new FixedWidthBlock(this, "\r" + TimeStamp.fromMillis(entry.timestamp) + " " + entry));
        }
    }

    private void goBack() {
        AQA.getFrame().setCurrentPage(previous);
    }

    public final String getTitle() {
        return "Diagnostics";
    }

    public final String getBackLabel() {
        return "Back";
    }

    public final void back() {
        goBack();
    }

    public final boolean isBackEnabled() {
        return true;
    }

    public final void onSoftKeyRight() {
        goBack();
    }
}
