/*
 * Sends a connect request built from the API URL, phone number and version parameter, then passes
 * the parsed response to the model's handleDone. If cancel ran during the fetch, an
 * ERROR/CANCELLED response is parsed instead, so handleDone still receives a result.
 */
package unnamed;

public final class ConnectRequest2 extends Job
{
    /**
     * Volatile, so a flag set by cancel on another thread is seen by run.
     */
    private volatile boolean cancelled = false;

    public final void run(QuizModel model)
    {
        String result = model.getHttpClient().fetchText(
            new StringBuffer().append(model.getApiUrl()).append(model.getPhoneNumber()).append(
                "/connect?").append(QuizModel.getVersionParam()).toString());
        if(cancelled)
        {
            result = "<response>\n<code>ERROR</code>\n<error>CANCELLED</error>\n</response>\n";
        }
        model.handleDone(model.getParser().parseResponse(result));
    }

    public final void cancel(QuizModel model)
    {
        cancelled = true;
        model.getHttpClient().disconnect();
    }
}
