/*
 * A worker job that fetches the brilliant answers for the current phone number and passes the
 * parsed table to QuizModel.handleTop5.
 */
package unnamed;

import java.util.Hashtable;

public final class FetchBrilliantRequest extends Job {
    public final void run(final QuizModel model) {

        final String text = model.getHttpClient().fetchText(model.getApiUrl() + model.getPhoneNumber() + "/brilliantanswers?" + QuizModel.getVersionParam());
        final Hashtable table = model.getParser().parseResponse(text);

        model.handleTop5(table);
    }
}
