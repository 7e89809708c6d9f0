/*
 * Carries a value to the task's onSuccess hook; BackgroundTask.run creates it with
 * doInBackground's result.
 */
package app.search.t2;

public class ResultRunnable implements Runnable {
    public final BackgroundTask task;
    public final Object value;

    public ResultRunnable(BackgroundTask backgroundTask, Object obj) {
        this.task = backgroundTask;
        this.value = obj;
    }

    @Override
    public void run() {
        this.task.onSuccess(this.value);
    }
}
