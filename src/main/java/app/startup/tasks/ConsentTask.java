/*
 * At NORMAL phase, clears the network map cache when enabled and the activity is still alive, then
 * submits whichever way so startup continues.
 */
package app.startup.tasks;

import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.map.overlay2.NetworkMapManager;

import androidx.appcompat.app.AppCompatActivity;

public class ConsentTask extends StartupTask {
    public boolean enabled;

    public ConsentTask(TaskSubmitter callback, boolean enabled) {
        super(StartupPhase.NORMAL, callback);
        this.enabled = enabled;
    }

    @Override
    public void run() {
        AppCompatActivity activity = getContext();
        if (activity != null && enabled) {
            NetworkMapManager.clearCache(activity);
        }
        submit();
    }
}
