/*
 * Background registration: sends an SMS carrying a random four-digit code and hex id, then polls
 * the server's register endpoint until it answers OK, the task is cancelled or the retry schedule
 * runs out, and passes the last parsed response with the code to the model. cancel may run on
 * another thread; the polling loop sees it through the volatile flag.
 */
package unnamed;

import java.util.Hashtable;

public final class RegistrationTask extends Job {
    /**
     * Seconds to wait before each poll: seven polls spread over 600 seconds in all.
     */
    private static final int RETRY_DELAYS[] = {20, 40, 60, 60, 120, 120, 180};

    private volatile boolean cancelled = false;

    private String fetchRegistration(QuizModel model, String id, int wait) throws InterruptedException {
        // Wait the given number of seconds, checking for cancellation
        for (int i = 0; i < wait * 10L; i++) {
            // Sleeping in 100 ms steps lets cancel be noticed within about a tenth of a second;
            // e.g. a 20-second wait is 200 steps.
            Thread.sleep(100);
            if (cancelled) {
                return "<response>\n<code>ERROR</code>\n<error>" + "CANCELLED" + "</error>\n</response>\n";
            }
        }

        HttpClient client = model.getHttpClient();

        String imei = model.getImei();
        String url = model.getApiUrl() + model.getId()
                + "/register?"
                + QuizModel.getVersionParam()
                + "&id=" + id
                + (imei == null ? "" : "&imei=" + imei);
        String xml = client.fetchText(url);
        if (cancelled) {
            return "<response>\n<code>ERROR</code>\n<error>CANCELLED</error>\n</response>\n";
        }

        return xml;
    }

    public final void run(QuizModel model) throws InterruptedException {

        // Generate a four-digit code and a random id
        String smsCode = StringUtils.randomFourDigits();
        String longId = StringUtils.randomHexId();

        String errorMessage = ScreenLayout.sendSms(true, "$.regmaqa " + smsCode + longId);
        if (errorMessage != null) {
            Hashtable response = model.getParser().parseResponse("<response>\n<code>ERROR</code>\n<error>" + StringUtils.escapeMarkup(errorMessage) + "</error>\n</response>");
            model.handleRegister(response, smsCode);
            return;
        }

        Hashtable registration = null;
        for (int retry = 0; retry < RETRY_DELAYS.length; retry++) {

            String xml = fetchRegistration(model, longId, RETRY_DELAYS[retry]);
            // Parse returned information
            registration = model.getParser().parseResponse(xml);
            // The CANCELLED text must match fetchRegistration's reply exactly, or a cancelled task
            // would keep polling.
            if (QuizModel.isOk(registration) || xml.equals("<response>\n<code>ERROR</code>\n<error>" + "CANCELLED" + "</error>\n</response>\n")) {
                break;
            }
        }

        model.handleRegister(registration, smsCode);
    }

    // 
    // Cancellation: stops pending waits and disconnects the client
    // 
    public final void cancel(QuizModel model) {
        cancelled = true;
        model.getHttpClient().disconnect();
    }
}
