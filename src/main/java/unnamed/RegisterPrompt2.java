/*
 * Registration prompt with a Later cancel label; confirming starts registration through the
 * controller.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

/**
 * Prompt asking to register to get free question.
 */
public final class RegisterPrompt2 extends RegisterMenu {
    
    public RegisterPrompt2() {
        super();
        
        setMessage("Register the 63336 app to get a free question.\nA standard charge text will be sent and you'll get a free question (if you've not had one yet).");
        setCancelLabel("Later");
    }

    public final void onSelect(final int index) {
        // Index 1 or -1 triggers registration; every other index is handled by RegisterMenu.
        if ((index == 1) || (index == -1)) {
            AQA.getController().register();
        } else {
            super.onSelect(index);
        }
    }
}
