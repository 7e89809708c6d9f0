/*
 * Startup task in the TUTORIAL phase that shows the tutorial dialog when the configured
 * TUTORIAL_ID differs from the one recorded in the "firststart" store, and submits when the dialog
 * is dismissed. showTutorialDialog both decides and records the id. run then posts the dialog to
 * the main thread if an activity exists, otherwise it submits at once.
 */
package app.startup.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.base.AppConfig;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.tutorial.TutorialDialog;
import app.util.AppUtils;

public class TutorialTask extends StartupTask {
    public final boolean forced;

    public TutorialTask(TaskSubmitter submitter, boolean forced) {
        super(StartupPhase.TUTORIAL, submitter);
        this.forced = forced;
    }

    @Override
    public void run() {
        final Activity activity = getContext();
        boolean show = showTutorialDialog(forced);

        if (show && activity != null) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new TutorialDialog(activity);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            submit();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            submit();
        }
    }

    private boolean showTutorialDialog(boolean isForced) {
        boolean showTutorial = false;

        final KeyValueStore keyValueStore = StorageManager.openStore("firststart");
        boolean tutorialEnabled = AppConfig.instance.settings.getBoolean("TUTORIAL_ENABLED", false);
        // With TUTORIAL_IGNORE_APP_UPDATE set, only a forced run can show the tutorial; without it
        // forced changes nothing, and it never skips the id check below.
        if (!(isForced || !AppConfig.instance.settings.getBoolean("TUTORIAL_IGNORE_APP_UPDATE", false))) {
            tutorialEnabled = false;
        }
        if (tutorialEnabled) {
            // TUTORIAL_ID defaults to "1"; e.g. stored "1" and configured "2" shows once and
            // stores "2". The id is written before run checks for an activity.
            if (!keyValueStore.contains("tutorialShown") || !keyValueStore.getString("tutorialShown").equals(AppConfig.instance.settings.getString("TUTORIAL_ID", "1"))) {
                showTutorial = true;
                keyValueStore.put("tutorialShown", AppConfig.instance.settings.getString("TUTORIAL_ID", "1"));
            }
        }
        return showTutorial;
    }
}
