package unnamed;

import com.garmevo.tks.qa.AQA;

/**
 * Diagnostic pop-up.
 */
public final class DiagnosticsScreen extends PromptDialog {
   //~ Constructors -----------------------------------------------------------

   /**
    * Initialises the pop-up.
    */
   public DiagnosticsScreen() {
      // The title holds three lines: the app name, the version and the model's phone number.
      String title = AQA.getAppName() + "\nVersion: "
                     + AQA.getAppVersion()
                     + "\nMSISDN: " + QuizModel.getInstance().getPhoneNumber();
      setTitle(title);
      setPrimaryLabel("Diag.");
      setSecondaryLabel("Done");
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * Handles the chosen button.
    */
   public final void onSelect(int which) {
      // Choice 0, "Diag.", opens the recent log; "Done" and any other dismissal do nothing.
      if (which == 0) {
         AQA.getController().showDiagnostics();
      }
   }
}
