/*
 * Draws one or two equally sized label buttons and lets the user pick one with keys or the
 * pointer, reporting index 0 or 1 to the listener's onSelect. Flag bit 1 places the second button
 * to the right of the first, otherwise below it, and this choice also decides which key codes move
 * the selection. Flag bit 2 makes the selection sticky: a button starts selected and stays
 * selected after a pointer release. The constructor measures both labels with the renderer's
 * active font, and drawContent and measure both lay out the buttons from that shared cell size.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import javax.microedition.lcdui.Graphics;

public final class ChoiceItem
    extends Widget
{
    private final Listener listener;
    private final ButtonItem2 primaryLabel;
    private final ButtonItem2 secondaryLabel;
    private final Dimension size;
    private final int flags;

    private ButtonItem2 selected;
    private ButtonItem2 pressed;

    public ChoiceItem(String primary, String secondary, int flags, Listener listener)
    {
        this.pressed = null;
        // When primary is null the secondary text moves into the primary slot and the second
        // button is left out. For example, (null, "No") gives a single "No" button, while ("Yes",
        // "No") gives two.
        String primaryLabel = (primary != null) ? primary : secondary;
        String secondaryLabel = primaryLabel.equals(primary) ? secondary : null;

        ScreenLayout sl = AQA.getFrame().getRenderer();
        FontMetricsHelper active = sl.getActiveFont();
        this.primaryLabel = new ButtonItem2(primaryLabel, 1, active);
        this.secondaryLabel = (secondaryLabel != null) 
            ? new ButtonItem2(secondaryLabel, 1, active) : null;

        Dimension d1 = this.primaryLabel.measure(sl, 0, 0);
        Dimension d2 = (this.secondaryLabel != null) 
            ? this.secondaryLabel.measure(sl, 0, 0) : new Dimension();
        this.listener = listener;
        // Both buttons share one cell: the larger label size plus 20 pixels of width and 6 of
        // height. For example, labels of 40x12 and 55x14 give a 75x20 cell.
        this.size = new Dimension(
            Math.max(d1.getWidth(), d2.getWidth()) + 20, 
            Math.max(d1.getHeight(), d2.getHeight()) + 6);
        this.flags = flags;
        // With bit 2 the second button starts selected, or the only button if there is just one.
        this.selected = ((flags & 2) == 2) 
            ? ((this.secondaryLabel != null) ? this.secondaryLabel : this.primaryLabel)
            : null;
    }

    public final int getFlags()
    {
        return flags;
    }

    private void drawLabel(Graphics g, ScreenLayout sl, ButtonItem2 label, int x, int y)
    {
        // The selected button is painted in white on its highlight color; the others are painted
        // in black on grey.
        label.setTextColor((label == selected) ? 0xffffff : 0x000000);
        label.setBackgroundColor((label == selected) ? 0xef6b0d : 0xc0c0c0);
        label.paintAt(g, sl, getOwner(), x, y, size.getWidth(), size.getHeight(), false);
    }

    protected final void drawContent(Graphics g, ScreenLayout sl, int w, int h, boolean focused)
    {
        drawLabel(g, sl, primaryLabel, 0, 0);

        // The gaps used here, 10 pixels across and 2 pixels down, must match the sizes returned by
        // measure.
        if(secondaryLabel != null)
            if((flags & 1) == 1)
                drawLabel(g, sl, secondaryLabel, size.getWidth() + 10, 0);
            else
                drawLabel(g, sl, secondaryLabel, 0, size.getHeight() + 2);
    }

    public final Dimension measure(ScreenLayout sl, int iw, int ih)
    {
        int w = size.getWidth();
        int h = size.getHeight();

        // With a 75x20 cell and two buttons, the size is 160x20 side by side or 75x42 stacked.
        if(secondaryLabel != null)
            if((flags & 1) == 1)
                w = (w << 1) + 10;
            else
                h = (h << 1) + 2;

        return new Dimension(w, h);
    }

    public final void keyPressed(int code)
    {
        // Key code -8 confirms the choice: it reports 0 only when the primary button is selected
        // and 1 otherwise.
        if(code == -8)
            listener.onSelect((selected == primaryLabel) ? 0 : 1);
        else if((((flags & 1) == 1) && (code == -2)) 
            || (((flags & 1) != 1) && (code == -1)))
        {
            if(selected != primaryLabel)
            {
                selected = primaryLabel;
                requestRepaint();
            }
        }
        else 
        if((((flags & 1) == 1) && (code == -5)) 
            || (((flags & 1) != 1) && (code == -6)))
        {
            if((secondaryLabel != null))
            {
                if(selected != secondaryLabel)
                {
                    selected = secondaryLabel;
                    requestRepaint();
                }
            }
        }
    }

    public final void pointerPressed(int x, int y)
    {
        // A press on a button that is already selected leaves pressed unset, so the drags that
        // follow are ignored.
        if(primaryLabel.contains(x, y) && (selected != primaryLabel))
        {
            pressed = primaryLabel;
            selected = primaryLabel;
            requestRepaint();
        }
        else 
        if((secondaryLabel != null) && secondaryLabel.contains(x, y) && (selected != secondaryLabel))
        {
            pressed = secondaryLabel;
            selected = secondaryLabel;
            requestRepaint();
        }
    }

    public final void pointerReleased(int x, int y)
    {
        // onSelect fires only when the release lands inside the button that is still selected, so
        // dragging off a button first cancels the choice.
        if(primaryLabel.contains(x, y) && (selected == primaryLabel))
        {
            listener.onSelect(0);
        }
        else 
        if((secondaryLabel != null) && secondaryLabel.contains(x, y) && (selected == secondaryLabel))
        {
            listener.onSelect(1);
        }

        // Without bit 2 the highlight lasts only while the pointer is held down.
        if(((flags & 2) != 2) && (selected != null))
        {
            selected = null;
            requestRepaint();
        }

        pressed = null;
    }

    public final void pointerDragged(int x, int y)
    {
        // While dragging, the pressed button stays selected only while the pointer is inside it.
        if(pressed == primaryLabel)
        {
            selected = primaryLabel.contains(x, y) ? primaryLabel : null;
            requestRepaint();
        }
        else 
        if((secondaryLabel != null) && (pressed == secondaryLabel))
        {
            selected = secondaryLabel.contains(x, y) ? secondaryLabel : null;
            requestRepaint();
        }
    }
}
