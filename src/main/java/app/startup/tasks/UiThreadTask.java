/*
 * Submits immediately, then refreshes the shortcut state on the activity's UI thread. If no
 * activity is available, nothing more happens.
 */
package app.startup.tasks;

import android.app.Activity;

import app.shortcuts.ShortcutController;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

public class UiThreadTask extends StartupTask {

    public UiThreadTask(final TaskSubmitter submitter) {
        super(StartupPhase.LOW, submitter);
    }

    @Override
    public void run() {
        submit();
        final Activity activity = getContext();
        if (activity == null) {
            return;
        }
        final ShortcutController controller = new ShortcutController(activity);
        activity.runOnUiThread(controller::updateShortcutState);
    }

}
