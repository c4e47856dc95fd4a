/*
 * Base widget for dialogs reporting a choice: dismiss hands its option code to the listener, which
 * the constructor requires to be non-null.
 */
package unnamed;

public abstract class OptionDialog extends Widget {
    private final Listener listener;

    public OptionDialog(Listener listener) {
        if (listener == null) throw new IllegalArgumentException("optionPaneListener must not be null");
        this.listener = listener;
    }

    public final void dismiss(int code) {
        listener.onSelect(code);
    }

    protected final Listener getListener() {
        return listener;
    }
}
