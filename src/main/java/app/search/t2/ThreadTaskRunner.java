package app.search.t2;

public class ThreadTaskRunner extends TaskRunner {
    // runs tasks one after another on the shared queue instead of a new thread each
    @Override
    public void execute(CancellableTask task) {
        cancel();
        this.currentTask = task;
        if (RunnableQueue.sharedInstance == null) {
            RunnableQueue.sharedInstance = new RunnableQueue();
        }
        RunnableQueue.sharedInstance.enqueue(this.currentTask);
    }
}
