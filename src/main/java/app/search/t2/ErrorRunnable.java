/*
 * Carries a caught exception to the task's onError hook; BackgroundTask.run creates it when
 * doInBackground throws.
 */
package app.search.t2;

public class ErrorRunnable implements Runnable {
    public final BackgroundTask task;
    public final Exception error;

    public ErrorRunnable(BackgroundTask backgroundTask, Exception exc) {
        this.task = backgroundTask;
        this.error = exc;
    }

    @Override
    public void run() {
        this.task.onError(this.error);
    }
}
