package unnamed;

import com.garmevo.tks.qa.AQA;

/**
 * Shown while the session is checked before Ask Q opens.
 */
public final class ConnectingScreen extends PromptDialog {

    public ConnectingScreen() {
        super();
        setTitle("Connecting...");
        setPrimaryLabel("Cancel");
    }

    /**
     * Cancel, or the dismissal when the connection is done, withdraws the parked request.
     */
    public final void onSelect(final int choice) {
        AQA.getController().cancelPending();
    }
}
