package unnamed;

/**
 * Prompt to register, shown for My Qs and when the session is refused.
 */
public final class RegisterPrompt extends RegisterMenu {

    public RegisterPrompt() {
        super();
        setMessage("Register the 63336 app to see your questions and answers.\nA standard charge text will be sent and you'll get a free question (if you've not had one yet).");
    }
}
