/*
 * Contract for running a CancellableTask and cancelling the running one.
 */
package app.search.t2;

public interface TaskExecutor {
    void cancel();

    void execute(CancellableTask cancellableTask);
}
