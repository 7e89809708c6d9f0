/*
 * Runs each task on a new thread, first flagging the previous task cancelled. Both methods lock
 * the runner, and cancelling only sets the task's flag.
 */
package app.search.t2;

public class TaskRunner implements TaskExecutor {
    public CancellableTask currentTask;

    @Override
    public synchronized void execute(CancellableTask task) {
        cancel();
        this.currentTask = task;
        new Thread(this.currentTask).start();
    }

    @Override
    public synchronized void cancel() {
        if (this.currentTask != null) {
            this.currentTask.cancel();
        }
        this.currentTask = null;
    }
}
