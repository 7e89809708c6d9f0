/*
 * Startup task in the NORMAL phase that submits right away and then, when an activity is
 * available, starts a network map refresh sync, so startup does not wait for the refresh.
 */
package app.startup.tasks;

import app.map.overlay2.NetworkMapManager;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsSyncTask extends StartupTask {

    public SettingsSyncTask(TaskSubmitter submitter) {
        super(StartupPhase.NORMAL, submitter);
    }

    @Override
    public void run() {
        submit();

        AppCompatActivity context = getContext();
        if (context != null) {
            NetworkMapManager.refreshSync(context, null, false);
        }
    }
}
