package unnamed;

/**
 * An SMS text message item.
 */
public final class TextPage extends Job {
   //~ Instance data ----------------------------------------------------------

   /* content of the SMS */
   private final String text;

   /* flag passed along with the message */
   private final boolean highlight;

   //~ Constructors -----------------------------------------------------------

   /**
    * Prepares to send an SMS.
    */
   public TextPage(String text, boolean highlight) {
      this.text = text;
      this.highlight = highlight;
   }

   //~ Methods ----------------------------------------------------------------

   public final void run(QuizModel model) {
      // The body is cut to 158 characters before the 2-character suffix is added, so the SMS holds
      // at most 160. The model records the text without the suffix.
      String content = (text.length() > 158)
                     ? text.substring(0, 158)
                     : text;
      model.handleSubmit(ScreenLayout.sendSms(highlight, content + "*+"), content);
   }
}
