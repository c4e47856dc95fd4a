package unnamed;

/**
 * The header's exit button: the page's exit, which ends the application.
 */
public final class RefreshListener implements Callback2 {

    private final NavigationBar bar;

    public RefreshListener(final NavigationBar bar) {
        this.bar = bar;
    }

    public final void onAction() {
        final ServiceHandle page = bar.getPage();
        if (page != null) {
            page.exit();
        }
    }
}
