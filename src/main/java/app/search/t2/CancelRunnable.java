/*
 * Forwards to the task's onCancelled hook; BackgroundTask.run hands it over once cancellation is
 * seen.
 */
package app.search.t2;

public class CancelRunnable implements Runnable {
    public final BackgroundTask task;

    public CancelRunnable(BackgroundTask backgroundTask) {
        this.task = backgroundTask;
    }

    @Override
    public void run() {
        this.task.onCancelled();
    }
}
