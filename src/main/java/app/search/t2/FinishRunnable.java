/*
 * Forwards to the task's onFinish hook, which BackgroundTask.run hands over last on every run.
 */
package app.search.t2;

public class FinishRunnable implements Runnable {
    public final BackgroundTask task;

    public FinishRunnable(BackgroundTask backgroundTask) {
        this.task = backgroundTask;
    }

    @Override
    public void run() {
        this.task.onFinish();
    }
}
