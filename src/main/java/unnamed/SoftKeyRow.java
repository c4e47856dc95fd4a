/*
 * Draws a bar of two soft-key labels from its handler and maps soft-key and clear-key codes to the
 * handler's refresh and back actions. Its height is one line of the active font plus padding above
 * and below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoftKeyRow extends Widget {
    private ServiceHandle handler = null;

    public final void setHandler(final ServiceHandle handler) {
            this.handler = handler;
    }

    public final Dimension measure(final ScreenLayout style, final int width, final int height) {
        return new Dimension(width, style.getActiveFont().getLineHeight() + (style.getIconSize().getHeight() << 1));
    }

    protected final void drawContent(final Graphics g, final ScreenLayout style, final int width, final int height, final boolean isFocused) {
        style.drawSoftKeys(g, width, height, handler.getRefreshLabel(), handler.getBackLabel());
    }

    public final void keyPressed(final int keyCode) {
        if (handler == null) {
            return;
        }

        // -8: clear key triggers the only available action; -21/-22: left/right soft keys
        if (keyCode == -8) {
            // Clear acts only when exactly one label is null. With both labels set, nothing
            // happens.
            if (handler.getRefreshLabel() == null) {
                handler.back();
            } else if (handler.getBackLabel() == null) {
                handler.refresh();
            }
        } else if (keyCode == -21) {
            handler.refresh();
        } else if (keyCode == -22) {
            handler.back();
        }

    }
}
