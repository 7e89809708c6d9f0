/*
 * Startup task in the NORMAL phase that asks the user, through a confirm dialog built on the main
 * thread, whether to run an app update. The dialog is given a ProgressListener. A finished result
 * starts the updater activity named in the intent and submits ShutdownTask.INSTANCE. Any other
 * result shuts down when the configured search method is OFFLINE and otherwise submits plainly.
 * Without an activity no dialog is built and the task submits at once.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.Intent;

import app.base.AppConfig;
import app.pushconfig.ProgressListener;
import app.screens.ConfirmDialogBuilder;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;

public class AppUpdateTask extends StartupTask {

    public int dialogTitleId;
    public int dialogTextId;

    public AppUpdateTask(TaskSubmitter submitter, int dialogTitleId, int dialogTextId) {
        super(StartupPhase.NORMAL, submitter);
        this.dialogTitleId = dialogTitleId;
        this.dialogTextId = dialogTextId;
    }

    @Override
    public void run() {
        final Activity activity = getContext();
        if (activity != null) {
            final ProgressListener listener = new ProgressListener() {
                @Override
                public void onProgress(boolean finished, int percent) {
                    if (finished) {
                        Intent startIntent = new Intent();
                        startIntent.setClassName(activity.getPackageName(), "de.talnolor.updater.MainActivity");
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(startIntent);
                        submit(ShutdownTask.INSTANCE);
                    } else {
                        // When the update is not finished, only the OFFLINE search method ends the
                        // app; every other method lets startup go on.
                        if (AppConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
                            submit(ShutdownTask.INSTANCE);
                        } else {
                            submit();
                        }
                    }
                }
            };
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new ConfirmDialogBuilder(activity, listener, dialogTitleId, dialogTextId, 0).dialog.show();
                }
            });
        } else {
            submit();
        }
    }
}
