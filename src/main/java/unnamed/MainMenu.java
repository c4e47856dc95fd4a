/*
 * Builds a numbered list of actions when opened and runs the one chosen by key or by activate. The
 * constructor records the page current at that moment and reads the free question count once, so
 * the Ask Q label and the Back entry show that moment only. The actions array maps each list
 * position to its action constant, which activate switches on.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;
import com.garmevo.tks.qa.Controller;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Overlay menu for soft-key devices, with the same entries as the BlackBerry CommandMenu. Up and
 * down move the selection; fire or an entry's digit key runs it.
 */
public final class MainMenu extends Widget implements Activatable {

    private static final int ASK = 0;
    private static final int REFRESH = 1;
    private static final int TOP = 2;
    private static final int MY_QS = 3;
    private static final int BACK = 4;
    private static final int HELP = 5;
    private static final int EXIT = 6;

    /* LabelledTextItems, numbered from 1 */
    private final Vector items = new Vector();
    /**
     * Indexed by list position; seven slots fit every entry the constructor can add.
     */
    private final int[] actions = new int[7];
    private final BaseScreen page;
    private int selected = 0;

    public MainMenu() {
        super();
        page = AQA.getFrame().getCurrentPage();
        final int free = QuizModel.getInstance().getFreeQuestions();
        addEntry(ASK, (free > 0) ? "Ask Q (" + free + " free)" : "Ask Q");
        addEntry(REFRESH, "Refresh");
        addEntry(TOP, "Top 5");
        addEntry(MY_QS, "My Qs");
        if (page.isEnabled()) {
            addEntry(BACK, "Back");
        }
        addEntry(HELP, "Help");
        addEntry(EXIT, AQA.getFrame().getRenderer().getExitLabel());
    }

    /**
     * The label's number is the position plus one, so key '1' matches index 0; without Back, every
     * later entry moves up one number.
     */
    private void addEntry(final int action, final String label) {
        actions[items.size()] = action;
        items.addElement(new LabelledTextItem(this, String.valueOf(items.size() + 1), label));
    }

    public final Dimension measure(final ScreenLayout layout, final int width, final int height) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < items.size(); i++) {
            final Dimension size = ((Widget) items.elementAt(i)).measure(layout, width, height);
            w = Math.max(w, size.getWidth());
            h += size.getHeight();
        }
        // Widest entry, capped to the offered width, by the sum of the entry heights.
        return new Dimension(Math.min(w, width), h);
    }

    protected final void drawContent(final Graphics g, final ScreenLayout layout, final int width, final int height, final boolean isFocused) {
        g.setColor(0x555555);
        g.fillRect(0, 0, width, height);
        int y = 0;
        for (int i = 0; i < items.size(); i++) {
            final Widget item = (Widget) items.elementAt(i);
            final int h = item.measure(layout, width, height).getHeight();
            item.paintAt(g, layout, getOwner(), 0, y, width, h, i == selected);
            y += h;
        }
    }

    /**
     * Returns false for keys the menu does not use, so they can go to the soft keys.
     */
    public final boolean handleKey(final int key) {
        if (key == -1 || key == -6) {
            // Wraps around: -1 adds size - 1, stepping back, and -6 adds 1. With seven entries and
            // index 0 selected, -1 gives (0 + 6) % 7 = 6, the last entry.
            selected = (selected + ((key == -1) ? items.size() - 1 : 1)) % items.size();
            AQA.getFrame().repaint();
            return true;
        }
        // Digits '1' up to the entry count select position key - '1' and run it, e.g. '6' with
        // seven entries runs index 5; -8 runs the current selection; any other key returns false.
        if (key > '0' && key <= '0' + items.size()) {
            selected = key - '1';
        } else if (key != -8) {
            return false;
        }
        activate();
        return true;
    }

    /**
     * Runs the selected entry after hiding the menu.
     */
    public final void activate() {
        // The menu is hidden before the action runs, so it is gone even when the action changes
        // the page or quits.
        AQA.getFrame().hideMenu();
        final Controller controller = AQA.getController();
        switch (actions[selected]) {
            case ASK:
                controller.askQuestion();
                break;
            case REFRESH:
                controller.refresh();
                break;
            case TOP:
                controller.showTop5();
                break;
            case MY_QS:
                controller.showMyQuestions();
                break;
            case BACK:
                page.close();
                break;
            case HELP:
                controller.showHelp();
                break;
            // EXIT, and any other value, quits.
            default:
                AQA.quit();
        }
    }
}
