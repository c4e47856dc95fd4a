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

	/** Label of the first button */
	private String primaryLabel;

	/** Label of the second button, or null for none */
	private String secondaryLabel;

	/**
	 * Title and labels stay null until set, and show() passes them on as they are.
	 */
	public PromptDialog() {
		this.title = null;
		this.primaryLabel = null;
		this.secondaryLabel = null;
	}

	/**
	 * Sets the text for the top of the dialog
	 */
	public final void setTitle(final String aTitle) {
		this.title = aTitle;
	}

	/**
	 * Defines the label of the first button
	 */
	public final void setPrimaryLabel(final String label) {
		this.primaryLabel = label;
	}

	/**
	 * Defines the label of the second button
	 */
	public final void setSecondaryLabel(final String label) {
		this.secondaryLabel = label;
	}

	/**
	 * Uses the finished definition of the dialog to display the relevant dialog box
	 * defined by this class to prompt the user for action.
	 */
	public final void show() {
		// The dialog itself is passed as the listener, so the subclass receives the dismissal.
		AQA.getFrame().showModal(this.title, this.primaryLabel, this.secondaryLabel, this);
	}

}
