/*
 * A dialog that reports the outcome of registration. On success it shows the free-question count,
 * and choosing OK asks the controller to retry the pending question.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

public final class RegisterResultScreen extends PromptDialog {
    private final boolean success;

    public RegisterResultScreen(final boolean success) {
        this.success = success;

        String title;

        if (success) {
            title = "63336 app registered OK";

            final int freeQuestions = QuizModel.getInstance().getFreeQuestions();

            // The count line is worded in the singular for one question and the plural for more,
            // and it is left off for zero or less.
            if (freeQuestions == 1) {
                title += ".\nYou have 1 free question.";
            } else if (freeQuestions > 1) {
                title += ".\nYou have " + freeQuestions + " free questions.";
            }
        } else {
            title = "Failed to register";
        }

        this.setTitle(title);
        setPrimaryLabel("OK");
    }

    /**
     * After a failed registration, selecting does nothing here.
     */
    public final void onSelect(final int key) {
        if (success) {
            AQA.getController().retryQuestion();
        }
    }
}
