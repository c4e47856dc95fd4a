/*
 * Provides a text box of at most 158 characters for typing a question. open() clears the text,
 * remembers the owner screen and shows the box. On Cancel with text, it returns to the owner and
 * raises a confirmation modal. Send with text passes the question to QuizModel; Send with empty
 * text keeps the box open.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text box for entering a question and sending it.
 */
public final class AskQuestionBox extends TextBox implements CommandListener {
	private BaseScreen owner = null;
	private final Command cancelCommand;
	private final Command sendCommand;
	private String theText = null;

	public AskQuestionBox() {
		super("Ask Q", "", 158, TextField.ANY);
		this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		this.addCommand(this.cancelCommand);
		this.sendCommand = new Command("Send", Command.OK, 1);
		this.addCommand(this.sendCommand);
		this.setCommandListener(this);
	}

	public final void open(final BaseScreen owner) {
		this.setString("");
		this.owner = owner;
		AQA.getFrame().getDisplay().setCurrent(this);
	}

	public final void commandAction(final Command theCommand, final Displayable d) {

		// The text is trimmed, so input made only of whitespace counts as empty for both the
		// Cancel and the Send checks.
		this.theText = this.getString().trim();

		if (theCommand == this.cancelCommand && this.theText.length() != 0) {

			// Switch back to previous screen
			AQA.getFrame().setCurrentPage(owner);

			// Prompt asking if we really want to cancel
			AQA.getFrame().showModal(
					"Cancel the question?", "Yes", "No",
					new ScreenSwitchListener(this));
			// This skips the shared page switch at the end; the modal's listener handles what
			// happens next.
			return;
		}
		else {
			if (theCommand == this.sendCommand) {
				// Dont submit any question unless it has text
				if (theText.length() == 0) {
					return;
				}
				QuizModel.getInstance().ask(theText);
			}
		}

		// Reached by Send with text, by Cancel with empty text, and by any other command.
		AQA.getFrame().setCurrentPage(owner);
	}
}
