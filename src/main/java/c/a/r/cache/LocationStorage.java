/*
 * Persists location history in three key-value stores sharing one key: the serialized location,
 * its timestamp as text, and a favorites store where key presence marks a favorite. Loading is
 * synchronous, while saves and removals are posted to the shared history handler thread and run
 * later in post order. Saving also reports favorite changes and mirrors them to a wearable when
 * present, and keeps temporary locations in a bounded ring of slots.
 */
package c.a.r.cache;

import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;
import app.util.SharedInstance;
import app.wearable.ServiceHolder;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

public class LocationStorage implements HistoryStorage<Location> {

    public final KeyValueStore mapStore = StorageManager.openStore("mapStorage");
    public final KeyValueStore listStore = StorageManager.openStore("bhflist");
    public final KeyValueStore timeStore = StorageManager.openStore("bhftime");

    @Override
    public HistoryEntry<Location> loadEntry(String key) {
        Location location = Location.createLocation(listStore.getString(key));
        // An unparsable or nameless location counts as missing, so its key yields no entry.
        if (location == null || location.getName().isEmpty()) {
            return null;
        }

        long timestamp = 0;
        // A missing or non-numeric timestamp falls back to 0.
        if (timeStore.contains(key)) {
            try {
                timestamp = Long.parseLong(timeStore.getString(key));
            } catch (NumberFormatException e) {
                timestamp = 0;
            }
        }
        boolean isFavorite = mapStore.contains(key);

        HistoryItem<Location> entry = new HistoryItem<>(key, location);
        entry.timestamp = timestamp;
        entry.favorite = isFavorite;
        return entry;
    }

    @Override
    public Iterable<String> getAllKeys() {
        return listStore.keys();
    }

    @Override
    public void saveEntry(final HistoryEntry<Location> entry) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Location location = entry.getValue();
                save(location, entry.getTimestamp());
                if (entry.isFavorite()) {
                    // The tracking event fires only on a real transition, so re-saving an
                    // unchanged favorite sends nothing.
                    if (!mapStore.contains(entry.getKey()))
                        Webbug.trackEvent("favorite-location-marked");
                    mapStore.put(entry.getKey(), "");
                } else {
                    if (mapStore.contains(entry.getKey()))
                        Webbug.trackEvent("favorite-location-unmarked");
                    mapStore.remove(entry.getKey());
                }
                if (AppUtils.hasWear()) {
                    if (entry.isFavorite()) {
                        ServiceHolder.instance.updateEntry(entry, null);
                    } else {
                        ServiceHolder.instance.removeEntry(entry.getKey(), null);
                    }
                }
            }
        };
        // Runs off the caller's thread; a loadEntry right after may still see the old values.
        HistoryHandler.handler.post(runnable);
    }


    private void save(Location location, long timestamp) {
        // A limit of 0 or less, the default, disables the temporary-location ring entirely.
        int maxTempLoc = MainConfig.instance.settings.getInt("MAX_TMPLOC", 0);
        if (maxTempLoc > 0 && location.isTemporary()) {
            KeyValueStore tmplocStore = StorageManager.openStore("temploc");
            String counterString = tmplocStore.getString("counter");
            // The stored counter is reduced modulo the limit again so a lowered limit still lands
            // in range; e.g. counter 7 with limit 5 gives slot 2.
            int counter = (counterString != null ? Integer.parseInt(counterString) : 0) % maxTempLoc;
            String ltOld = tmplocStore.getString(String.valueOf(counter));
            if (ltOld != null) {
                Location locOld = Location.createLocation(listStore.getString(ltOld));
                // The slot's previous location is dropped only if it still exists and is not a
                // favorite, so favorites survive eviction.
                if (locOld != null && !mapStore.contains(ltOld)) {
                    listStore.remove(ltOld);
                    timeStore.remove(ltOld);
                }
            }
            tmplocStore.put(String.valueOf(counter), location.getHistoryKey());
            counter++;
            // With limit 3 and slot 2, the next counter saved is 0, wrapping the ring.
            tmplocStore.put("counter", String.valueOf(counter % maxTempLoc));
        }
        listStore.put(location.getHistoryKey(), location.getLocationAsString());
        timeStore.put(location.getHistoryKey(), String.valueOf(timestamp));
    }

    @Override
    public void removeEntry(final String key) {
        HistoryHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                listStore.remove(key);
                timeStore.remove(key);
                mapStore.remove(key);
                if (AppUtils.hasWear()) {
                    ServiceHolder holder = ServiceHolder.instance;
                    if (holder != null) {
                        holder.removeEntry(key, null);
                    }
                }
            }
        });
    }
}
