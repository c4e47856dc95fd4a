package unnamed;

/**
 * Work for the model's WorkerThread, queued in its LinkedNode ring.
 */
public abstract class Job extends LinkedNode {

    /**
     * True when the job needs a session first; QuizModel.send then runs a connect before it.
     */
    private boolean needsSession = false;

    /**
     * A job starts outside any ring (no links), so WorkerThread.cancel only unlinks a job that
     * was actually queued.
     */
    public Job() {
        setNext(null);
        setPrevious(null);
    }

    public abstract void run(QuizModel model) throws InterruptedException;

    /**
     * Called when the job is withdrawn; does nothing by default.
     */
    public void cancel(final QuizModel model) {
    }

    public final void setNeedsSession(final boolean needsSession) {
        this.needsSession = needsSession;
    }

    public final boolean needsSession() {
        return needsSession;
    }
}
