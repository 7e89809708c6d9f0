/*
 * At OPT_IN phase, shows an opt-in dialog on the main thread when the configured dialog id is
 * newer than the last confirmed one, otherwise submits at once; the dialog task then carries
 * startup on.
 */
package app.startup.tasks;

import app.base.AppConfig;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;

public class OptInTask extends StartupTask {
    public OptInTask(TaskSubmitter callback) {
        super(StartupPhase.OPT_IN, callback);
    }

    @Override
    public void run() {
        // OPT_IN
        int dialogId = AppConfig.instance.settings.getInt("SIMPLE_OPT_IN_DIALOG_ID", 0);

        // check if user has confirmed this version already
        KeyValueStore storage = StorageManager.openStore("DIALOG_ID_STORAGE");
        // MIN_VALUE means nothing confirmed yet, so any positive id counts as newer.
        int id = Integer.MIN_VALUE;
        if (storage.contains("LAST_CONFIRMED_ID")) {
            id = Integer.parseInt(storage.getString("LAST_CONFIRMED_ID"));
        }

        // The default id 0 disables the dialog; id 3 after a confirmed 2 shows it.
        if (dialogId > 0 && dialogId > id) {
            AppUtils.runOnMainThread(new OptInDialogTask(this));
        } else {
            submit();
        }
    }
}
