/*
 * Shows a one-button prompt during registration; any selection, whatever its button index, asks
 * the controller to cancel registration.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

public final class RegisteringDialog extends PromptDialog {
   public RegisteringDialog() {
      super();
      this.setTitle("Registering.\nThis may take a few minutes - please wait...");
      this.setPrimaryLabel("Cancel");
   }
   
   public final void onSelect(final int button) {
      AQA.getController().cancelRegistration(); 
   }
}
