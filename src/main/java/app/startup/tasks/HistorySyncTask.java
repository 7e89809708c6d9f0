/*
 * Startup task in the LOCATION_HISTORY_SYNC phase that runs a HistorySync behind a dialog when the
 * configured HISTORY_SYNC_APP_UPDATE_ID is greater than the id saved under "updateid" in the
 * "historysync" store. It needs a ScreenHost activity, whose navigation stack the sync receives,
 * and a network connection. With both, it builds the sync and posts HistoryUpdateDialog, which
 * starts the sync on show and submits this task on dismiss. Every other path submits at once.
 */
package app.startup.tasks;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.historysync.HistorySync;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Syncs the location history once per configured app update id while a dialog is shown.
 */
public class HistorySyncTask extends StartupTask implements HistorySync.HistorySyncListener {

    public KeyValueStore store;

    public AlertDialog dialog;

    public HistorySync syncTask;

    public HistorySyncTask(TaskSubmitter submitter) {
        super(StartupPhase.LOCATION_HISTORY_SYNC, submitter);
    }

    @Override
    public void run() {
        final AppCompatActivity context = getContext();
        if (context != null && context instanceof ScreenHost) {
            // A setting of 0 or less, which is also the default when absent, turns the sync off
            // without opening the store.
            boolean historySyncEnabled = AppConfig.instance.settings.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0) > 0;
            if (historySyncEnabled) {
                this.store = StorageManager.openStore("historysync");
                Integer historySyncVersion = 0;
                if (this.store.contains("updateid")) {
                    String savedVersion = this.store.getString("updateid");
                    if (savedVersion != null) {
                        historySyncVersion = Integer.parseInt(savedVersion);
                    }
                }
                // A missing key or null value counts as 0; e.g. saved "3" with setting 4 syncs,
                // saved "4" with setting 4 does not.
                historySyncEnabled = historySyncVersion < AppConfig.instance.settings.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0);
            }

            if (historySyncEnabled) {
                if (!AppUtils.isNetworkConnected(context)) {
                    submit();
                } else {
                    // the sync is started once the dialog is shown
                    this.syncTask = new HistorySync(context, this, ((ScreenHost)context).getNavigationStack());
                    AppUtils.runOnMainThread(new HistoryUpdateDialog(this));
                }
            } else {
                submit();
            }
        } else {
            submit();
        }
    }
}
