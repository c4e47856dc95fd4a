package unnamed;

/**
 * Runs queued jobs one after another.
 */
final class WorkerThread extends Thread {

    private final QuizModel pool;
    
    /**
     * Work to do.
     */
    private final LinkedNode queue;
    
    /**
     * Lock passed to {@link Job#run(QuizModel)} and {@link Job#cancel(QuizModel)}.
     */
    private final QuizModel lock;
    
    WorkerThread(final QuizModel pool, final QuizModel lock) {
        super();
        
        this.pool = pool;
        queue = new LinkedNode();
        this.lock = lock;
    }

    /**
     * Wakes whoever waits on lock for this thread to start.
     */
    public final void run() {
        synchronized (lock) {
            lock.notify();
        }
        while (true) {
            Job job = null;
            
            // Blocks once per job until notifyLock; finding the queue empty after waking ends the
            // thread.
            QuizModel.awaitLock(pool);
            synchronized (queue) {
                if (!queue.isEmpty()) {
                    job = (Job)queue.unlink();
                }
            }
            if (job == null) {
                break;
            }
            try {
                QuizModel.getListener(pool).setLoading(true);
                // The 200 ms pause comes after busy is raised, before each job.
                Thread.sleep(200);
                
                job.run(lock);
            } catch (final Exception ex) {
                Log.error("Unexpected work execute exception", ex);
            } finally {
                // Runs even when the job throws, so busy is always cleared.
                if (queue.isEmpty()) {
                    QuizModel.getListener(pool).onDone();
                }
                QuizModel.getListener(pool).setLoading(false);
            }
        }
    }
    
    static void enqueue(final WorkerThread thread, final Job job) {
        synchronized (thread.queue) {
            // Insert under the queue monitor, then signal the worker outside it.
            thread.queue.insertAfter(job);
        }
        QuizModel.notifyLock(thread.pool);
    }
    
    /**
     * A job still linked is removed first, with the permit it was queued with, unless the worker
     * has already taken that permit and is about to run it; cancel is called whether or not it was
     * still queued, and its exceptions are only logged.
     */
    static void cancel(final WorkerThread thread, final Job job) {
        synchronized (thread.queue) {
            if (job.getNext() != null && QuizModel.tryLock(thread.pool)) {
                LinkedNode.removeNode(job);
            }
        }
        try {
            job.cancel(thread.lock);
        } catch (final Exception ex) {
            Log.error("Unexpected work cancel exception", ex);
        }
    }
}
