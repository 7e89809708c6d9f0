/*
 * When migration is requested, copies stored favourite locations into the location history and
 * records the location history data version. In every case it then submits a HistorySyncTask.
 */
package app.startup.tasks;

import c.a.r.cache.BaseHistoryCache;
import c.a.r.cache.HistoryRegistry;
import c.a.r.cache.HistoryStorage;
import c.a.r.cache.LocationStorage;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;
import app.wearable.ServiceHolder;

import de.talnolor.app.MainConfig;

public class HistoryMigrationTask extends StartupTask {

    /**
     * When false, run skips all migration and only submits the sync task.
     */
    public boolean migrate;

    public HistoryMigrationTask(TaskSubmitter submitter, boolean migrate) {
        super(StartupPhase.HISTORY_MIGRATION, submitter);
        this.migrate = migrate;
    }

    @Override
    public void run() {
        if (migrate) {
            BaseHistoryCache history = HistoryRegistry.getLocationStore();
            HistoryStorage storage = history.storage;
            if (storage instanceof LocationStorage) {
                LocationStorage locations = (LocationStorage) storage;
                KeyValueStore favorites = StorageManager.openStore("favoritenloc");
                // copy the stored favourite locations into an empty location history
                if (locations.mapStore.size() == 0) {
                    // Each favourite key becomes a history entry with an empty value. If the
                    // history already holds entries, nothing is copied, but the favourites store
                    // is still cleared below.
                    for (String key : favorites.keys()) {
                        locations.mapStore.put(key, "");
                    }
                }
                KeyValueStore firstStart = StorageManager.openStore("firststart");
                String version = MainConfig.instance.settings.getString("LOCATION_HISTORY_VERSION", "1");
                // The version is stored and ServiceHolder reset only in the main process, and only
                // when the stored key is missing or differs from the configured version, which
                // defaults to "1".
                if ((!firstStart.contains("LOC_HISTORY_DATA_VERSION") || !firstStart.getString("LOC_HISTORY_DATA_VERSION").equals(version))
                        && AppUtils.isMainProcess()) {
                    firstStart.put("LOC_HISTORY_DATA_VERSION", version);
                    ServiceHolder.reset();
                }
                favorites.clear();
                // Reloading after the copy and clear lets the history cache pick up the current
                // contents of its storage.
                history.reload();
            }
        }

        submit(new HistorySyncTask(null));
    }

}
