package unnamed;

/**
 * The header's left button: refreshes a page that offers refresh, otherwise goes back from one
 * that offers back.
 */
public final class UpdateListener implements Callback2 {

    private final NavigationBar bar;

    public UpdateListener(final NavigationBar bar) {
        this.bar = bar;
    }

    public final void onAction() {
        final ServiceHandle page = bar.getPage();
        if (page == null) {
            return;
        }
        if (page.isRefreshEnabled()) {
            page.refresh();
        } else if (page.isBackEnabled()) {
            page.back();
        }
    }
}
