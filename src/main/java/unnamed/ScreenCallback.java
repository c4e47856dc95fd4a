/*
 * Receives the outcomes of background model work, with one method per kind of result, plus a
 * switch for the loading indicator.
 */
package unnamed;

/**
 * Handles app-wide tasks.
 */
public interface ScreenCallback {
   //~ Methods ----------------------------------------------------------------

   void setLoading(boolean showLoader);

   void onResult(QuizModel model, int flags);

   void onList(String[] items);

   void onStatus(boolean sent, String question);

   void onRegistered(boolean registered);

   void onConnected();

   void onSessionLost();

   void onUpdateNeeded(String code);

   void onDone();
}
