/*
 * Lays out a two-choice modal: the title wraps inside the padding and a soft-key bar sits at the
 * bottom. measure and drawContent both use barHeight, so the drawn bar matches the measured one.
 * Key presses go straight to the Listener given to the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Modal for soft-key devices: the wrapped title above a soft-key bar with the two choices. The
 * left soft key (or fire) picks choice 0, the right one choice 1.
 */
public final class ItemRow extends OptionDialog {

    private final WrappedText title;
    private final String primary;
    private final String secondary;

    public ItemRow(final String title, final String primary, final String secondary, final Listener listener) {
        super(listener);
        this.title = new WrappedText(title);
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * One font line plus twice the icon height, e.g. 16 + 2 × 8 = 32 pixels.
     */
    private static int barHeight(final ScreenLayout layout) {
        return layout.getActiveFont().getLineHeight() + (layout.getIconSize().getHeight() << 1);
    }

    public final Dimension measure(final ScreenLayout layout, final int width, final int height) {
        final int pad = layout.getPadding();
        final int textHeight = title.measure(layout, width - (pad << 1), height).getHeight();
        return new Dimension(width, textHeight + (pad << 1) + barHeight(layout));
    }

    protected final void drawContent(final Graphics g, final ScreenLayout layout, final int width, final int height, final boolean isFocused) {
        final int pad = layout.getPadding();
        final int bar = barHeight(layout);
        HttpClient.drawHorizontalGradient(g, 0, 0, width, height - bar, true, 0xc0c0c0, 0xffffff, 30);
        title.paintAt(g, layout, getOwner(), pad, pad, width - (pad << 1), height - bar - pad, false);
        // Moves the origin to the bar's top so drawSoftKeys draws from 0; the second translate, by
        // bar - height, undoes it and leaves the caller's origin unchanged.
        g.translate(0, height - bar);
        layout.drawSoftKeys(g, width, bar, primary, secondary);
        g.translate(0, bar - height);
    }

    public final void keyPressed(final int key) {
        if (key == -21 || key == -8) {
            getListener().onSelect(0);
        } else if (key == -22) {
            getListener().onSelect(1);
        }
    }
}
