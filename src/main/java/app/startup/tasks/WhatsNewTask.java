/*
 * Startup task in the WHATS_NEW phase that shows the what's-new dialog when three conditions hold:
 * the feature is enabled, a URL is configured, and the id recorded under "whatsNewShown" in the
 * "firststart" store differs from the current one. When shown, the dialog is built on the main
 * thread and the screen is tracked. The task then submits on dismiss instead of at the end of run.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.base.AppConfig;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.tutorial.WhatsNewDialog;
import app.util.AppUtils;

import de.talnolor.tracking.Webbug;

public class WhatsNewTask extends StartupTask {
    public final boolean forced;

    public WhatsNewTask(TaskSubmitter submitter, boolean forced) {
        super(StartupPhase.WHATS_NEW, submitter);
        this.forced = forced;
    }

    @Override
    public void run() {
        final Activity activity = getContext();

        if (activity != null) {
            boolean forced = this.forced;
            // The && short-circuits, so the id is recorded only when the feature is enabled with a
            // non-empty URL.
            final boolean showWhatsNewDialog = AppConfig.instance.settings.getBoolean("WHATS_NEW_ENABLED", false) && !TextUtils.isEmpty(AppConfig.instance.getWhatsNewUrl()) && showWhatsNewDialog(forced);

            if (showWhatsNewDialog) {
                AppUtils.runOnMainThread(() -> {
                    final WhatsNewDialog whatsNewDialog = new WhatsNewDialog(activity);
                    DialogInterface.OnDismissListener listener = di -> submit();
                    whatsNewDialog.dialog.setOnDismissListener(listener);
                    Webbug.trackScreen(activity, "whatsnew");
                    whatsNewDialog.dialog.show();
                });
                return;
            }
        }
        submit();
    }

    private boolean showWhatsNewDialog(boolean isForced) {
        final KeyValueStore keyValueStore = StorageManager.openStore("firststart");

        // A forced run records the current id and returns false, so it marks the dialog as seen
        // without showing it.
        if (isForced) {
            keyValueStore.put("whatsNewShown", AppConfig.instance.getWhatsNewId());
        } else if (!keyValueStore.contains("whatsNewShown") || !keyValueStore.getString("whatsNewShown").equals(AppConfig.instance.getWhatsNewId())) {
            keyValueStore.put("whatsNewShown", AppConfig.instance.getWhatsNewId());
            return true;
        }

        return false;
    }
}
