package unnamed;

/**
 * Sends the connect request.
 */
public final class ConnectRequest extends Job {
   //~ Instance data ----------------------------------------------------------

   // the next job to run after the connect request is completed
   private final Job callback;

   //~ Constructors -----------------------------------------------------------

   /**
    * Creates the connect.
    */
   public ConnectRequest(Job callback) {
      this.callback = callback;
   }

   //~ Methods ----------------------------------------------------------------

   public final void run(QuizModel model) {
      // Request the connect URL and hand the response on.
      String url = model.getApiUrl()+model.getPhoneNumber()+"/connect?"+QuizModel.getVersionParam();
      // The follow-on job is not run here; it is passed with the response to the model.
      model.handleResponse(model.getParser().parseResponse(model.getHttpClient().fetchText(url)), callback);
   }
}
