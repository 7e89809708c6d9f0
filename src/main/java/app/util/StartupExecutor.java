/*
 * Thread pool that turns any failure of a finished task into a RuntimeException naming the task
 * class, thrown from the worker after the task runs.
 */
package app.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class StartupExecutor extends ThreadPoolExecutor {
    public StartupExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        Throwable thrownException = t;

        // Tasks passed through submit keep their exception in the Future, so t is null. get on a
        // done Future rethrows it, and a cancelled one reports a CancellationException.
        if (t == null && r instanceof Future<?>) {
            try {
                final Future<?> future = (Future<?>) r;

                if (future.isDone()) {
                    future.get();
                }
            } catch (Exception ex) {
                thrownException = ex;
            }
        }

        if (thrownException != null) {
            RuntimeException runtimeException = new RuntimeException(new StringBuilder("StartupTask ")
                    .append(r.getClass().getSimpleName())
                    .append(" failed with error!")
                    .toString(), thrownException);

            // Thrown from afterExecute, it propagates out of the worker thread.
            throw runtimeException;
        }
    }
}
