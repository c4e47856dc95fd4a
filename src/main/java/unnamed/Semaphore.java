/*
 * Counting semaphore whose negative count tracks waiters: acquire decrements and waits if the
 * result is below zero, while release increments and wakes one waiter if it was below zero.
 */
package unnamed;

/**
 * Simple counting semaphore.
 */
public final class Semaphore {
    
    private int count = 0;
    
    public Semaphore() {
        this(0);
    }
    
    private Semaphore(final int initialAvailable) {
        count = initialAvailable;
    }
    
    public final synchronized void acquire() throws InterruptedException {
        if (--count < 0) {
            wait();
        }
    }
    
    /**
     * Takes a permit only when one is free, without waiting.
     */
    public final synchronized boolean tryAcquire() {
        if (count > 0) {
            count--;
            return true;
        }
        return false;
    }
    
    public final synchronized void release() {
        if (count++ < 0) {
            notify();
        }
    }
}
