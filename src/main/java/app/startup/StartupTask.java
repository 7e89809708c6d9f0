/*
 * A unit of startup work run on the coordinator's thread that reports it is finished by calling
 * submit once, passing any follow-up tasks; queue order comes from its phase.
 */
package app.startup;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public abstract class StartupTask implements Runnable, Comparable {
    public final StartupPhase phase;
    public TaskSubmitter callback;
    public boolean started;

    public WeakReference<AppCompatActivity> contextRef;

    public StartupTask(StartupPhase phase, TaskSubmitter callback) {
        this.phase = phase;
        this.callback = callback;
    }

    /**
     * Forwards only the first call; later calls, a missing callback or an interrupted thread drop
     * the tasks. Thread.interrupted also clears the flag.
     */
    public synchronized void submit(StartupTask... tasks) {
        if (!Thread.interrupted() && callback != null && !started) {
            started = true;
            callback.submit(tasks);
        } else {
            if (started) {
                new Throwable();
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        StartupTask other = (StartupTask) o;
        return phase.compareTo(other.phase);
    }

    /**
     * Throws if called before the coordinator sets contextRef; returns null once the activity has
     * been collected.
     */
    public AppCompatActivity getContext() {
        return contextRef.get();
    }
}
