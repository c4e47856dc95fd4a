package unnamed;

/**
 * The header's left button: refreshes a page that is ready, otherwise goes back from an active
 * one.
 */
public final class UpdateListener implements Callback2 {

    private final NavigationBar bar;

    public UpdateListener(final NavigationBar bar) {
        this.bar = bar;
    }

    public final void onAction() {
        final ServiceHandle page = bar.getMessage();
        if (page == null) {
            return;
        }
        if (page.isReady()) {
            page.start();
        } else if (page.isActive()) {
            page.stop();
        }
    }
}
