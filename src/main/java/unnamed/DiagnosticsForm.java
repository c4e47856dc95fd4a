package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

public final class DiagnosticsForm extends ItemList {
    private BaseScreen diagnostics;

    public DiagnosticsForm() {
        diagnostics = null;
    }

    public final void setScreen(final BaseScreen screen) {
        diagnostics = screen;

        clearItems();
        resetScroll();

        final LogEntry[] items = Log.getRecentEntries();

        for (int i = 0; i < items.length; ++i) {
            final LogEntry entry = items[i];

            addItem(new FixedWidthBlock(this, "\r" + TimeStamp.fromMillis(entry.timestamp) + " " + entry));
        }
    }

    private void invalidateLayout() {
        AQA.getFrame().setCurrentPage(diagnostics);
    }

    public final String getStatus() {
        return "Diagnostics";
    }

    public final String getId() {
        return "Back";
    }

    public final void stop() {
        invalidateLayout();
    }

    public final boolean isActive() {
        return true;
    }

    public final void onSoftKeyRight() {
        invalidateLayout();
    }
}
