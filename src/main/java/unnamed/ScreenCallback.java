package unnamed;

/**
 * Handles app-wide tasks.
 */
public interface ScreenCallback {
   //~ Methods ----------------------------------------------------------------

   void setLoading(boolean showLoader);

   /**
    * Screen results, lists and status arrive through these methods.
    */
   void onResult(QuizModel model, int remaining);

   void onList(String[] items);

   void onStatus(boolean freeQ, String count);

   void setEnabled(boolean requestEnabled);

   void onStart();

   void onStop();

   void onError(String msg);

   void onDone();
}
