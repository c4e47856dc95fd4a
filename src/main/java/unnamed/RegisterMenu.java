/*
 * Holds the text and cancel label of a register modal and acts as its Listener; subclasses set the
 * message before show.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

/**
 * Modal offering registration: choice 0 is the cancel label, choice 1 is Register.
 */
public abstract class RegisterMenu implements Listener {

    private String message = null;
    private String cancelLabel = "Cancel";

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setCancelLabel(final String cancelLabel) {
        this.cancelLabel = cancelLabel;
    }

    public final void show() {
        AQA.getFrame().showModal(message, cancelLabel, "Register", this);
    }

    /**
     * Only choice 1 starts registration; choice 0 does nothing here, and subclasses may override
     * this.
     */
    public void onSelect(final int choice) {
        if (choice == 1) {
            AQA.getController().register();
        }
    }
}
