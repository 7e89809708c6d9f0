/*
 * Runs startup tasks one at a time on a dedicated handler thread, taking them from a priority
 * queue ordered by phase. Each queued task gets resumeCallback as its callback, so a task's submit
 * clears the running flag, queues its follow-up tasks and posts the next one. Once nothing is
 * queued or running and activeCount is zero, the owner is told through onStartupDone and the
 * thread quits. FinishCallback does the same queueing but also calls release, which shuts the
 * executor down at zero. All shared flags and the queue are guarded by synchronizing on the
 * coordinator instance.
 */
package app.startup;

import android.os.Handler;
import android.os.HandlerThread;

import app.base.TalnolorBaseActivity;
import app.util.StartupExecutor;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.PriorityQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupCoordinator {

    public final HandlerThread handlerThread;
    public final Handler handler;

    public final ThreadPoolExecutor executor;

    public final AppCompatActivity context;
    public final StartupTaskMarker callback;

    /**
     * Decremented by release; completion requires it to be zero.
     */
    public int activeCount;
    /**
     * True from posting a task until that task's submit reaches ResumeCallback; it keeps the
     * serial thread to one task at a time.
     */
    public boolean taskRunning;
    /**
     * Set once onStartupDone has fired, so the done callback happens at most once.
     */
    public boolean stopped = false;
    /**
     * Once set, enqueue and runNext ignore all work.
     */
    public boolean cancelled = false;

    public final FinishCallback finishCallback = new FinishCallback();
    public final ResumeCallback resumeCallback = new ResumeCallback();

    /**
     * Ordered by StartupTask.compareTo, so earlier StartupPhase constants are polled first.
     */
    public final PriorityQueue<StartupTask> taskQueue = new PriorityQueue<>();
    public boolean suspended;
    public boolean isFirstStart;
    public boolean isUpdate;
    public boolean pendingRemoval;

    public StartupCoordinator(AppCompatActivity context, StartupTaskMarker callback) {
        this.context = context;
        this.callback = callback;

        // Core and maximum sizes are equal, so the pool is fixed at the larger of processors minus
        // one and three: eight processors give seven threads, two give three. The unbounded queue
        // holds any extra work.
        executor = new TaskExecutor(
                Math.max(Runtime.getRuntime().availableProcessors() - 1, 3),
                Math.max(Runtime.getRuntime().availableProcessors() - 1, 3),
                30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );

        // The thread must be started before getLooper, which only yields a looper for a started
        // thread; the handler then runs posted tasks one after another on it.
        handlerThread = new HandlerThread("StartupCoordinator.serialExecutionThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Replaces each task's callback with resumeCallback so its submit returns control here; after
     * cancelAll the tasks are dropped without notice, and zero tasks is allowed.
     */
    public final synchronized void enqueue(StartupTask... tasks) {
        if (!cancelled) {
            for (StartupTask task : tasks) {
                task.callback = resumeCallback;
                taskQueue.offer(task);
            }
        }
    }

    /**
     * All five conditions must hold; the cast throws ClassCastException if the callback passed to
     * the constructor is not a TalnolorBaseActivity.StartupCallback.
     */
    public final synchronized void completeIfDone() {
        if (!cancelled && !stopped && !taskRunning && taskQueue.isEmpty() && activeCount == 0) {
            ((TalnolorBaseActivity.StartupCallback) callback).onStartupDone();

            stopped = true;
            handlerThread.quit();
        }
    }

    /**
     * taskRunning is set before posting so a second call cannot post another task in parallel; the
     * context is held weakly so a queued task does not keep the activity alive. With nothing to
     * run, completion is checked instead.
     */
    public final synchronized void runNext() {
        if (!cancelled && !taskRunning && !taskQueue.isEmpty()) {
            taskRunning = true;

            StartupTask task = taskQueue.poll();
            task.contextRef = new WeakReference<>(context);

            handler.post(task);
        } else if(!cancelled) {
            completeIfDone();
        }
    }

    /**
     * At zero or below the executor stops taking new work but finishes what it already has, then
     * completion is checked.
     */
    public final synchronized void release() {
        activeCount--;

        if (activeCount <= 0) {
            executor.shutdown();
            completeIfDone();
        }
    }

    /**
     * shutdownNow drops queued executor work and interrupts running workers; a task posted to the
     * handler but not yet run is discarded by quit.
     */
    public synchronized void cancelAll() {
        cancelled = true;
        taskQueue.clear();
        handlerThread.quit();
        executor.shutdownNow();
    }

    /**
     * Marks the serially running task as finished, queues the
     * given tasks and runs the next one.
     */
    public class ResumeCallback implements TaskSubmitter {

        @Override
        public void submit(StartupTask... tasks) {
            // Cleared before enqueue and runNext, otherwise runNext would see a running task and
            // never post the next one.
            synchronized (StartupCoordinator.this) {
                taskRunning = false;
            }

            enqueue(tasks);
            runNext();
        }
    }

    /**
     * Queues the given tasks, runs the next one and releases one
     * active count; the {@link #executor} is shut down after the last.
     */
    public class FinishCallback implements TaskSubmitter {

        @Override
        public void submit(StartupTask... tasks) {

            // release comes last so completeIfDone already sees the newly queued tasks and does
            // not report startup done too early.
            enqueue(tasks);
            runNext();
            release();
        }
    }

    /**
     * Only passes its arguments to StartupExecutor.
     */
    public static class TaskExecutor extends StartupExecutor {
        public TaskExecutor(int corePoolSize, int maximumPoolSize,
                     long keepAliveTime, TimeUnit unit,
                     BlockingQueue<Runnable> workQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        }
    }
}
