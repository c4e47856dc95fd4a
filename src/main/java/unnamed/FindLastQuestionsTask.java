package unnamed;

import java.util.Hashtable;

/**
 * Task that requests the last N questions relative to a specified question.
 */  
public final class FindLastQuestionsTask extends Job {

   private final int maxResults;
   private final long questionId;
   
   /**
    * Default constructor for a task to find the last N questions in the list.
    * 
    * @param max
    * @param qId
    * 
    */
	public FindLastQuestionsTask(final int max, final long qId) {
      super();
      // Set before the fields are filled in.
      this.setNeedsSession(true);
      this.maxResults = max;
      this.questionId = qId;
   }
   
   /*
    * (non-Javadoc)
    * @see unnamed.Job#run(unnamed.QuizModel)
    */
   public final void run(final QuizModel model) {
      // The parameters after the session parameter are joined with '&', so that parameter must
      // already open the query string, e.g. "&max=10&qid=42".
      final String url  = model.getApiUrl() 
                        + model.getPhoneNumber()
                        + "/findlastnquestions" 
                        + model.getSessionParam()
                        + "&" 
                        + QuizModel.getVersionParam() 
                        + "&max=" 
                        + this.maxResults
                        + "&qid=" 
                        + this.questionId;
      
      final String text = model.getHttpClient().fetchText(url);
      
      final Hashtable list = model.getParser().parseResponse(text);
      
      model.handleQaList(list, this);
   }
   /*
    * (non-Javadoc)
    * @see unnamed.Job#cancel(unnamed.QuizModel)
    */
   public final void cancel(QuizModel model) {
      // Cancelling reports a null list through the same handler used for results.
      model.handleQaList(null, this);
   }

}
