package unnamed;

import com.garmevo.tks.qa.AQA;

/**
 * This class configures itself ready for display as a modal dialog.
 */
public abstract class PromptDialog implements Listener {
	/**
	 * This is the title at the top of the dialog box.
	 */
	private String title;

	/** We call it the 'Message' in the dialog box */
	private String message;

	private String buttons;

	/**
	 * Title, message and buttons stay null until set, and show() passes them on as they are.
	 */
	public PromptDialog() {
		this.title = null;
		this.message = null;
		this.buttons = null;
	}

	/**
	 * Sets the text for the top of the dialog
	 */
	public final void setTitle(final String aTitle) {
		this.title = aTitle;
	}

	/**
	 * Defines the main message within the dialog
	 */
	public final void setMessage(final String aMessage) {
		this.message = aMessage;
	}

	/**
	 * Defines the text for the buttons at the foot of the dialog
	 */
	public final void setButtons(final String buttons) {
		this.buttons = buttons;
	}

	/**
	 * Uses the finished definition of the dialog to display the relevant dialog box
	 * defined by this class to prompt the user for action.
	 */
	public final void show() {
		// The dialog itself is passed as the listener, so the subclass receives the dismissal.
		AQA.getFrame().showModal(this.title, this.message, this.buttons, this);
	}

}
