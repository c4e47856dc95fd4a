/*
 * Holds the quiz app's account state and its server session, and turns parsed server replies into
 * state changes and listener callbacks. Requests are queued on a worker thread, and send wraps a
 * job in a connect request when it needs a session that does not exist yet. The handle methods
 * check each reply with checkResult, copy the counters and timestamps out of it, and then notify
 * the ScreenCallback. Part of the state is saved to and restored from a record store with a
 * version marker. A single instance is created by open, and a semaphore is released by persist and
 * notifyLock and taken by awaitLock and tryLock.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordStoreException;

public final class QuizModel implements Verifier, RecordSerializable {
    private final transient Semaphore monitor;
    private final transient WorkerThread worker;
    private final transient RecordStoreHolder store;
    private final transient ResponseParser parser;
    private final transient ScreenCallback listener;
    private final         transient HttpClient httpClient;
    private final transient String generatedId;
    private final transient String server;
    private final transient String baseUrl;
    /**
     * A null value means no session. send then connects first, and the value is cleared on
     * RECONNECT or on a session-id error.
     */
    private transient volatile String sessionId = null;
    private transient volatile long serverTime = 0;
    private transient long baTime = 0;
    private transient String phoneNumber;
    private transient String secret;
    private volatile int questionPrice = 120;
    private volatile int questionCount = 0;
    private volatile int freeQuestions = 0;
    /**
     * The local clock time of the last local decrement of freeQuestions. 0 means no decrement is
     * pending, so applyStats accepts the server value.
     */
    private volatile long freeQuestionsTime = 0;
    private volatile boolean sessionOk = false;
    private volatile BuzzItem[] items = new BuzzItem[0];
    private volatile RecordEntry[] topQuestions = new RecordEntry[0];
    private boolean confirmed = false;
    /**
     * Written first by write and checked first by read. Stored data with any other value is
     * rejected with an IOException.
     */
    private static final int STORE_SCHEMA = 10012;
    private static QuizModel instance = null;

    private QuizModel(final ScreenCallback listener) {
        monitor     = new Semaphore();
        worker      = new WorkerThread(this, this);
        store       = new RecordStoreHolder("MAQA");
        parser      = new ResponseParser();
        this.listener = listener;
        httpClient    = new HttpClient(this);
        phoneNumber = AQA.getMsisdn();
        // An id is derived for this device. A phone number with the same prefix is replaced by
        // that id, so later requests use the derived form.
        generatedId = QuizModel.generateId(phoneNumber);

        if (phoneNumber.startsWith("991234")) {
            phoneNumber = generatedId;
        }

        secret    = AQA.getHash();
        server    = AQA.getServer();

        // The server name chosen at startup picks the base URL, and any unknown name falls back to
        // the local address.
        String url = "http://localhost:8080/";

        if (server.equals("sv1")) {
            url = "http://203.0.113.51/";
        } else if (server.equals("sv2")) {
            url = "http://sv2.example/";
        } else if (server.equals("sv3")) {
            url = "http://203.0.113.55/";
        } else if (server.equals("sv4")) {
            url = "http://203.0.113.54/";
        }

        baseUrl = url;
        // The flag keeps the worker from being started a second time when an interruption restarts
        // the loop.
        boolean started = false;

        // Start the worker once and wait until it signals readiness
        while (true)
            try
                {
                    synchronized (this)
                        {
                            if (!started) {
                                started = true;
                                worker.start();
                            }

                            // The constructor returns only after a notify on this model wakes this
                            // wait. The worker was given this object when it was created.
                            wait();

                            return;
                        }
                }
            catch (InterruptedException e)
                {
                    continue;
                }
    }

    /**
     * Fields are read in exactly the order write emits them, so any change must be made to both
     * methods together.
     */
    public final void read(final DataInputStream data) throws IOException {
        int version = data.readInt();

        if (version != STORE_SCHEMA) {
            throw new IOException("Wrong model version[" + version + "] - expecting[" + STORE_SCHEMA + "]");
        }

        phoneNumber = data.readUTF();
        secret = data.readUTF();
        questionPrice = data.readInt();
        freeQuestions = data.readInt();
        freeQuestionsTime = data.readLong();
        confirmed = data.readBoolean();
        sessionOk = data.readBoolean();
        httpClient.setUrlIndex(data.readInt());

        final int size1 = data.readInt();

        // Counts outside 0..100 raise an IOException rather than allocating from corrupt data.
        // open then deletes the store only when a RecordStoreException is seen.
        if (size1 >= 0 && size1 <= 100) {
            items = new BuzzItem[size1];

            for (int i = 0; i < size1; ++i) {
                // The flag stored before each item is restored as its visibility after the item
                // reads its own fields.
                final boolean visible = data.readBoolean();
                final BuzzItem buzz = new BuzzItem();

                buzz.read(data);
                buzz.setVisible(visible);
                items[i] = buzz;
            }

            final int size2 = data.readInt();

            if (size2 >= 0 && size2 <= 100) {
                topQuestions = new RecordEntry[size2];

                for (int j = 0; j < size2; ++j) {
                    final RecordEntry record = new RecordEntry();

                    record.read(data);
                    topQuestions[j] = record;
                }

                return;
            } else {
                throw new IOException("Invalid top 5 count [" + size2 + "]");
            }
        } else {
            throw new IOException("Invalid Buzz count [" + size1 + "]");
        }
    }

    public final void write(final DataOutputStream data) throws IOException {
        data.writeInt(STORE_SCHEMA);
        data.writeUTF(phoneNumber);
        data.writeUTF(secret);
        data.writeInt(questionPrice);
        data.writeInt(freeQuestions);
        data.writeLong(freeQuestionsTime);
        data.writeBoolean(confirmed);
        data.writeBoolean(sessionOk);
        data.writeInt(httpClient.getUrlIndex());
        data.writeInt(items.length);

        for (int i = 0; i < items.length; ++i) {
            data.writeBoolean(items[i].isAvailable());
            items[i].write(data);
        }

        data.writeInt(topQuestions.length);

        for (int i = 0; i < topQuestions.length; ++i) {
            topQuestions[i].write(data);
        }
    }

    /**
     * Builds the single instance and loads record 1 into it. When the record store fails, the
     * store is deleted and a second model is built with the same listener, which also starts its
     * own worker. The listener then receives result code 3 whichever path ran.
     */
    public static QuizModel open(final ScreenCallback callback) {
        QuizModel instance = (QuizModel.instance = new QuizModel(callback));

        try {
            Log.debug("Store read[" + instance.store.load(instance, 1) + "]");
        } catch (RecordStoreException ex) {
            Log.error("Can't load from store", ex);
            instance.store.delete();
            instance = (QuizModel.instance = new QuizModel(instance.listener));
        }

        instance.listener.onResult(instance, 3);
        instance.httpClient.setMultiUrl(AQA.isBlackBerry());

        return instance;
    }

    public static QuizModel getInstance() {
        return instance;
    }

    /**
     * The semaphore is released before saving, and a failed save deletes the store so that a
     * broken record is not loaded next time.
     */
    public final void persist() {
        monitor.release();

        try {
            Log.debug("Store save recordId[" + instance.store.save(instance, 1) + "]");
        } catch (Exception e) {
            Log.error("Can't save to store", e);
            instance.store.delete();
        }
    }

    private void enqueue(final Job job) {
        WorkerThread.enqueue(worker, job);
    }

    public final void cancel(final Job job) {
        WorkerThread.cancel(worker, job);
    }

    public static boolean isOk(final Hashtable table) {
        final String code = (String) table.get("code");

        if (code != null && code.equals("OK")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for code OK, which also marks the session good. RECONNECT clears the
     * session and queues a connect that carries the job for retry. A code starting with mkey
     * reports a needed update, and an error ending in !=sessionId clears the session and reports
     * it lost. Null or empty tables simply give false.
     */
    private boolean checkResult(final Hashtable table, final Job job) {
        if (table == null) {
            Log.debug("check result[null]");

            return false;
        } else {
            Log.debug("check result[" + table.size() + "]");

            if (table.size() == 0) {
                return false;
            }
        }

        final String code = (String) table.get("code");
        final String error = (String) table.get("error");

        Log.debug("code[" + code + "]" + (error == null ? "" : " error[" + error + "]"));

        if ("OK".equals(code)) {
            sessionOk = true;

            return true;
        }

        if ("RECONNECT".equals(code)) {
            sessionId = null;

            if (job != null) {
                this.enqueue(new ConnectRequest(job));
            }
        } else if (code != null && code.startsWith("mkey")) {
            listener.onUpdateNeeded(code);
        } else if (error != null && error.endsWith("!=sessionId")) {
            sessionId = null;
            listener.onSessionLost();
        }

        return false;
    }

    /**
     * Any failure gives the default, whether the key is missing (null cannot be parsed), the value
     * is not numeric, or the value is not a String.
     */
    private static int parseIntParam(final Hashtable table, final String key, int defaultValue) {
        try {
            defaultValue = Integer.parseInt((String) table.get(key));
        } catch (Exception ex) {
            ;
        }

        return defaultValue;
    }

    private static long parseLongParam(final Hashtable table, final String key, long defaultValue) {
        try {
            defaultValue = Long.parseLong((String) table.get(key));
        } catch (Exception ex) {
            ;
        }

        return defaultValue;
    }

    private void applyStats(final Hashtable table, final int kind) {
        int value;

        // A value of 0 or less for cpq is ignored, so the price stays positive. Counts accept 0.
        if ((value = parseIntParam(table, "cpq", -1)) > 0) {
            questionPrice = value;
        }

        if ((value = parseIntParam(table, "questions", -1)) >= 0) {
            questionCount = value;
        }

        if ((value = parseIntParam(table, "freequestions", -1)) >= 0) {
            long now = System.currentTimeMillis();

            // Keep the locally decremented count for five minutes after a submit
            if (now >= freeQuestionsTime + 300000 || now < freeQuestionsTime) {
                freeQuestions = value;
                freeQuestionsTime = 0;
            }
        }

        long longValue;

        if ((longValue = parseLongParam(table, "server-time", -1)) >= 0) {
            serverTime = longValue;
        }

        if ((longValue = parseLongParam(table, "ba-time", -1)) >= 0) {
            baTime = longValue;
        }

        listener.onResult(this, 0);
    }

    private void applyStartAt(final Hashtable table) {
        final int startAt = parseIntParam(table, "start-at", -1);
        // A missing or negative start-at clears the session. Otherwise the session token is
        // derived from the stored secret and that number.
        sessionId = (startAt < 0 ? null : StringUtils.generateToken(secret, startAt));
    }

    private void send(final Job job) {
        // A job needing a session is wrapped in a ConnectRequest while no session exists, so it
        // runs only after a connect.
        if (job.needsSession() && sessionId == null) {
            enqueue(new ConnectRequest(job));
        } else {
            enqueue(job);
        }
    }

    public final Job startConnect() {
        final Job request = new ConnectRequest2();

        send(request);

        return request;
    }

    /**
     * Handles the reply to a connect that carries a job. On success the new session and stats are
     * applied and the carried job is queued. On failure the job is cancelled.
     */
    public final void handleResponse(final Hashtable table, final Job job) {
        if (!checkResult(table, job)) {
            instance.cancel(job);

            return;
        }

        applyStartAt(table);
        applyStats(table, 0);
        enqueue(job);
    }

    public final void handleDone(final Hashtable table) {
        if (checkResult(table, null)) {
            applyStartAt(table);
            applyStats(table, 0);
        } else {
            // A cancelled connect ends quietly. Every other result, failed ones included, still
            // reaches onConnected.
            if (table != null && "CANCELLED".equals(table.get("error"))) {
                return;
            }
        }

        listener.onConnected();
    }

    public final void ask(final String question) {
        // Whether a free question is still left is fixed into the page when it is created.
        send(new TextPage(question, freeQuestions > 0));
    }

    public final void handleSubmit(final String error, final String question) {
        final boolean ok = error == null;

        Log.debug("Submit question [" + (ok ? "OK" : error) + "] for question[" + question + "]");

        if (ok) {
            // The local decrement and its timestamp hold the count steady against older server
            // values for five minutes, as applyStats checks.
            if (freeQuestions > 0) {
                freeQuestions--;
                freeQuestionsTime = System.currentTimeMillis();
            }

            listener.onResult(this, 0);
        }

        listener.onStatus(ok, question);
    }

    public final void fetchQuestions(final int max, final long beforeId) {
        send(new FindLastQuestionsTask(10, beforeId));
    }

    public final void handleQaList(final Hashtable table, final Job job) {
        String[] items = null;
        int size;

        if (checkResult(table, job) && (size = parseIntParam(table, "qa-count", -1)) >= 0) {

            applyStats(table, 0);

            // The array is capped at the table's entry count as well as qa-count. Each entry is
            // read from a key made of qa- and the index formatted by
            // StringUtils.formatThreeDigits. A failed check or a missing count passes null to
            // onList.
            items = new String[Math.min(size, table.size())];

            for (int i = 0; i < items.length; ++i) {
                items[i] = StringUtils.sanitize((String) table.get("qa-" + StringUtils.formatThreeDigits(i)));
            }
        }

        listener.onList(items);
    }

    public final void fetchBrilliant() {
        send(new FetchBrilliantRequest());
    }

    public final void handleTop5(final Hashtable table) {
        if (!checkResult(table, null)) {
            return;
        }

        final int count = parseIntParam(table, "qa-count", -1);

        if (count < 0) {
            Log.info("Missing parameter: Top 5 questions count");

            return;
        }

        applyStats(table, 0);

        final int entries = Math.min(count, table.size());

        topQuestions = new RecordEntry[entries];

        for (int i = 0; i < entries; ++i) {
            final String text = StringUtils.sanitize((String) table.get("qa-" + StringUtils.formatThreeDigits(i)));
            // Entries are ranked from 1 and stamped with the server age and baTime. handleItems
            // later compares the first entry's getCreatedAt with baTime to decide whether to fetch
            // again.
            topQuestions[i] = new RecordEntry(getServerAge(), baTime, 1 + i, text);
        }

        listener.onResult(this, 2);
    }

    public final void fetchBuzz(final Dimension size, final boolean topListShown) {
        send(new FeedLoadJob(size, topListShown));
    }

    public final void handleItems(final Hashtable table, final boolean topListShown) {
        if (!checkResult(table, null)) {
            return;
        }

        applyStats(table, 0);

        final BuzzItem[] newItems = (BuzzItem[]) table.get("items");

        // An empty items array leaves the current list untouched, though the top-list check below
        // still runs.
        if (newItems.length > 0) {
            final int[] order = (int[]) table.get("order");
            final BuzzItem[] items = new BuzzItem[order.length];

            // Rebuild the list in server order, reusing known items missing from the response
            for (int i = 0; i < order.length; ++i) {
                final int id = order[i];

                BuzzItem item = null;

                for (int j = 0; j < newItems.length; ++j) {
                    if (newItems[j].getId() == id) {
                        item = newItems[j];

                        break;
                    }
                }

                if (item == null) {
                    for (int j = 0; j < this.items.length; ++j) {
                        if (this.items[j].getId() == id) {
                            item = this.items[j];

                            break;
                        }
                    }
                }

                items[i] = item;
            }

            // Null slots and items with empty titles are dropped, so the list is counted first and
            // then copied into an array of exactly that size.
            int size = 0;

            for (int i = 0; i < items.length; ++i) {
                BuzzItem item;

                if ((item = items[i]) != null && item.getTitle().length() > 0) {
                    ++size;
                }
            }

            this.items = new BuzzItem[size];
            size = 0;

            for (int i = 0; i < items.length; ++i) {
                BuzzItem item;

                if ((item = items[i]) != null && item.getTitle().length() > 0) {
                    this.items[size++] = item;
                }
            }

            listener.onResult(this, 1);
        }
        // The top list is fetched again when it is on screen, empty, or older than the baTime just
        // received.
        if (topListShown || this.topQuestions.length == 0 || baTime != topQuestions[0].getCreatedAt()) {
            fetchBrilliant();
        }
    }

    public final Job startRegistration() {
        final Job request = new RegistrationTask();

        send(request);

        return request;
    }

    public final void handleRegister(final Hashtable table, final String pin) {
        final boolean ok = checkResult(table, null);

        if (ok) {
            final String msisdn = (String) table.get("msisdn");

            // A successful reply without an msisdn is reported as a failed registration, and
            // nothing is changed.
            if (msisdn == null) {
                Log.info("Missing parameter: msisdn");
                listener.onRegistered(false);

                return;
            }

            // Only a hash of the PIN is kept as the secret. The new number and session then come
            // from the same reply.
            secret = StringUtils.hashPin(pin.toCharArray());
            phoneNumber = msisdn;

            applyStartAt(table);
            applyStats(table, 0);
        } else {
            if (table != null && "CANCELLED".equals(table.get("error"))) {
                return;
            }
        }

        listener.onRegistered(ok);
    }

    /**
     * Builds a 12-character id: the six-character prefix, J, then five characters of the platform
     * property, where missing or non-alphanumeric characters become X. Example: platform "ab-"
     * gives 991234JabXXX. An input already 12 long with that prefix is returned unchanged.
     */
    private static String generateId(final String msisdn) {
        if (msisdn.startsWith("991234") && msisdn.length() == 12) {
            return msisdn;
        }

        final StringBuffer buffer = new StringBuffer(12);

        buffer.append("991234");

        buffer.append('J');

        final int length = 12 - buffer.length();
        final String platform = QuizModel.getPlatform();
        final char padding = 'X';

        for (int i = 0; i < length; ++i) {
            final char ch = (i < platform.length() ? platform.charAt(i) : padding);
            buffer.append(StringUtils.isAlphanumeric(ch) ? ch : padding);
        }

        return buffer.toString();
    }

    public final String getId() {
        return generatedId;
    }

    public static String getPlatform() {
        String result;

        if ((result = System.getProperty("microedition.platform")) == null) {
            result = "";
        }

        return result;
    }

    /**
     * Returns null unless the derived id equals one fixed value. In that case it returns the
     * system property with every non-digit removed, so "35-12" becomes "3512".
     */
    public final String getImei() {
        String imei = null;

        if (generatedId.equals("991234JSE001")) {

            imei = System.getProperty("com.sonyericsson.imei");

            if (imei != null) {
                final int length = imei.length();

                final StringBuffer buffer = new StringBuffer(20);
                int i = 0;

                while (i < length) {
                    final char ch = imei.charAt(i);

                    if (Character.isDigit(ch)) {
                        buffer.append(ch);
                    }

                    i++;
                }
                imei = buffer.toString();
            }
        }
        return imei;
    }

    public final int getQuestionPrice() {
        return questionPrice;
    }

    public final HttpClient getHttpClient() {
        return httpClient;
    }

    public final int getQuestionCount() {
        return questionCount;
    }

    public final int getFreeQuestions() {
        return freeQuestions;
    }

    public final BuzzItem[] getItems() {
        return items;
    }

    public final RecordEntry[] getTop5() {
        return topQuestions;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final String getServer() {
        return server;
    }

    public final ResponseParser getParser() {
        return parser;
    }

    /**
     * Milliseconds between the local clock and the last server-time value. This is the local clock
     * itself while no server-time has been received.
     */
    public final long getServerAge() {
        return System.currentTimeMillis() - serverTime;
    }

    public final String getApiUrl() {
    	return baseUrl + "keswebmodule/maqa/";
    }

    public final String buildUrl(final String param) {
        // Numbers without the generated prefix get the app descriptor with the parameter appended,
        // unless the parameter is mkey. All other cases get the registration descriptor with no
        // parameter.
        return baseUrl + (!AQA.getMsisdn().startsWith("991234") && !param.equals("mkey") ? "keswebmodule/maqaapp.jad?" + param : "keswebmodule/maqaregapp.jad");
    }

    public final String getSessionParam() {
        return "?sid=" + sessionId;
    }

    public static String getVersionParam() {
        return "version=1";
    }

    public final boolean hasGeneratedNumber() {
        return phoneNumber.startsWith("991234");
    }

    public static boolean isGeneratedNumber() {
        return AQA.getMsisdn().startsWith("991234");
    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    public final void setConfirmed(final boolean value) {
        confirmed = value;
    }

    public final boolean isSessionOk() {
        return sessionOk;
    }

    /**
     * Returns true for data that starts with an XML declaration. verifyChecksum below returns true
     * for non-empty data whose first byte is not '<'.
     */
    public final boolean verifySignature(final byte[] data) {
        return new String(data).startsWith("<?xml");
    }

    public final boolean verifyChecksum(final byte[] data) {
        return (data.length > 0 && data[0] != '<');
    }

	static void notifyLock(final QuizModel quizModel){
		quizModel.monitor.release();
	}

	/**
	 * Retries after each interruption, so it returns only once the semaphore has been acquired.
	 */
	static void awaitLock(final QuizModel quizModel){
		while (true)
			try
			{
				quizModel.monitor.acquire();
				return;
			}
			catch (final InterruptedException e)
			{
			}
	}

	static boolean tryLock(final QuizModel quizModel){
		return quizModel.monitor.tryAcquire();
	}

    static ScreenCallback getListener(final QuizModel quizModel) {
        return quizModel.listener;
    }
}
