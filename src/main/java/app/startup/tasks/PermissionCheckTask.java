/*
 * At PERMISSION_CHECK phase, runs a PermissionCheckRunner with the app-start permissions and
 * rationale against the activity, and submits only when the runner reports results, so later
 * phases wait for the user's answers.
 */
package app.startup.tasks;

import app.permission.AppStartPermissions;
import app.permission.AppStartRationale;
import app.permission.PermissionCheckCallback;
import app.permission.PermissionCheckResultMap;
import app.permission.PermissionCheckable;
import app.permission.PermissionCheckRunner;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionCheckTask extends StartupTask {
    public PermissionCheckTask(TaskSubmitter callback) {
        super(StartupPhase.PERMISSION_CHECK, callback);
    }

    @Override
    public void run() {
        // PERMISSION_CHECK
        AppCompatActivity activity = getContext();
        // A collected activity comes back null, fails this test too, and throws without
        // submitting.
        if (activity instanceof PermissionCheckable) {
            PermissionCheckRunner checker = new PermissionCheckRunner((PermissionCheckable) activity,
                    new AppStartPermissions(activity),
                    new AppStartRationale(activity),
                    new PermissionCheckCallback() {
                        @Override
                        public void onPermissionResult(PermissionCheckResultMap results) {
                            // StartupTask.submit forwards only its first call, so repeated result
                            // callbacks continue startup once.
                            submit();
                        }
                    });
            checker.check();
        } else {
            throw new IllegalArgumentException("Activity must implement PermissionCheckObservable!");
        }
    }
}
