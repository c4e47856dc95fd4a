package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A button driven by the pointer. It shows its pressed state while the pointer stays on it and
 * runs its listener when released there. An enabled button is also checkable: a release checks it
 * and tells its owner, so a group can keep one button checked.
 */
public abstract class ButtonItem extends Widget {

    private final boolean enabled;
    private final Callback2 listener;
    private ResultListener owner = null;
    private boolean checked = false;
    private boolean pressed = false;
    /* true from a press on the button until the release */
    private boolean tracking = false;

    /**
     * @param enabled true for a checkable button.
     * @param listener run on release; may be null.
     */
    public ButtonItem(final boolean enabled, final Callback2 listener) {
        super();
        this.enabled = enabled;
        this.listener = listener;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setOwner(final ResultListener owner) {
        this.owner = owner;
    }

    public final void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }

    protected abstract void drawButton(Graphics g, int width, int height, boolean pressed, boolean checked);

    protected void drawContent(final Graphics g, final ScreenLayout layout, final int width, final int height, final boolean isFocused) {
        drawButton(g, width, height, pressed, checked);
    }

    public void pointerPressed(final int x, final int y) {
        if (contains(x, y)) {
            tracking = true;
            pressed = true;
            requestRepaint();
        }
    }

    public void pointerDragged(final int x, final int y) {
        final boolean inside = tracking && contains(x, y);
        if (pressed != inside) {
            pressed = inside;
            requestRepaint();
        }
    }

    public void pointerReleased(final int x, final int y) {
        final boolean hit = pressed && contains(x, y);
        pressed = false;
        tracking = false;
        if (hit && enabled) {
            checked = true;
            if (owner != null) {
                owner.onResult(this, true);
            }
        }
        requestRepaint();
        if (hit && listener != null) {
            listener.onAction();
        }
    }
}
