/*
 * Forwards to the task's onStart hook, which BackgroundTask.run hands over first on every run.
 */
package app.search.t2;

public class StartRunnable implements Runnable {
    public final BackgroundTask task;

    public StartRunnable(BackgroundTask backgroundTask) {
        this.task = backgroundTask;
    }

    @Override
    public void run() {
        this.task.onStart();
    }
}
