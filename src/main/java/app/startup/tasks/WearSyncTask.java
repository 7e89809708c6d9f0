/*
 * Startup task in the NORMAL phase that, when wear support is present, registers a
 * connection-state listener for "wear_device", submits, and then runs ServiceHolder.sync once.
 * That sync is marked by the "initial_favorite_sync" key in the "firststart" store and also needs
 * wear sync enabled in the config. Without wear support it only submits.
 */
package app.startup.tasks;

import app.base.AppConfig;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.util.AppUtils;
import app.wearable.ConnectionStateListener;
import app.wearable.ServiceHolder;
import app.wearable.WearableClient;

import androidx.appcompat.app.AppCompatActivity;

public class WearSyncTask extends StartupTask {
    public WearSyncTask(TaskSubmitter submitter) {
        super(StartupPhase.NORMAL, submitter);
    }

    @Override
    public void run() {
        if (!AppUtils.hasWear()) {
            submit();
            return;
        }
        final AppCompatActivity context = getContext();

        if (context != null) {
            WearableClient.getClient(context).registerListener("wear_device", new ConnectionStateListener(null));
        }
        // Submitted before the sync so startup does not wait for it.
        submit();

        KeyValueStore store = StorageManager.openStore("firststart");
        if (AppConfig.instance.isWearSyncEnabled() && AppUtils.hasWear() && !store.contains("initial_favorite_sync")) {
            ServiceHolder.sync();
            store.put("initial_favorite_sync", "true");
        }
    }
}
