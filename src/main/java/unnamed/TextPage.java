package unnamed;

/**
 * An SMS text message item.
 */
public final class TextPage extends Job {
   //~ Instance data ----------------------------------------------------------

   /* content of the SMS */
   private final String text;

   /* true to send to the free-question number */
   private final boolean free;

   //~ Constructors -----------------------------------------------------------

   /**
    * Prepares to send an SMS.
    */
   public TextPage(String text, boolean free) {
      this.text = text;
      this.free = free;
   }

   //~ Methods ----------------------------------------------------------------

   public final void run(QuizModel model) {
      // The body is cut to 158 characters before the 2-character suffix is added, so the SMS holds
      // at most 160. The model records the text without the suffix.
      String content = (text.length() > 158)
                     ? text.substring(0, 158)
                     : text;
      model.handleSubmit(ScreenLayout.sendSms(free, content + "*+"), content);
   }
}
