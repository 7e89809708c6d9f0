/*
 * Runnable whose cancel only raises a flag that run must poll.
 */
package app.search.t2;

public abstract class CancellableTask implements Runnable {
    public boolean cancelled = false;

    public void cancel() {
        this.cancelled = true;
    }
}
