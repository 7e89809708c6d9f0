/*
 * Checks that plan data storage access is granted before the offline update check runs. When it is
 * not granted, the user is asked through ExternalStoragePermissionRunnable.
 */
package app.startup.tasks;

import app.permission.StoragePermissionChecker;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

public class PlanDataTask extends StartupTask {

    public boolean forced;

    public PlanDataTask(TaskSubmitter submitter, boolean forced) {
        super(StartupPhase.LOW, submitter);
        this.forced = forced;
    }

    /**
     * Called from run and again from the prompt's OK button. When permission is granted, the same
     * forced flag is passed to a new UpdateCheckTask.
     */
    public final void checkStorage() {
        final AppCompatActivity activity = getContext();
        if (activity == null) {
            submit();
        } else if (new StoragePermissionChecker(activity).isGranted()) {
            submit(new UpdateCheckTask(null, forced));
        } else {
            AppUtils.runOnMainThread(new ExternalStoragePermissionRunnable(this));
        }
    }

    @Override
    public void run() {
        checkStorage();
    }

}
