/*
 * Persists saved requests in two key-value stores. One maps each entry key to the request's
 * serialized key. The other holds per-entry data under the entry key plus the suffixes TIMESTAMP
 * and ISFAVORITE. Saves and removals are posted to HistoryHandler.handler and run later, while
 * loadEntry reads at once. A load straight after a save can therefore still see the earlier data.
 */
package c.a.r.cache;

import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

public class FavoriteStore implements HistoryStorage<RequestParams> {

    @Override
    public Iterable<String> getAllKeys() {
        return getRequestStore().keys();
    }

    public KeyValueStore getDataStore() {
        return StorageManager.openStore("favoritenlist_data");
    }

    public KeyValueStore getRequestStore() {
        return StorageManager.openStore("favoritenlist_reqp");
    }

    @Override
    public void saveEntry(final HistoryEntry<RequestParams> entry) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                KeyValueStore req = getRequestStore();
                KeyValueStore data = getDataStore();

                // The request is stored as its getKey() string, which loadEntry turns back into a
                // request with RequestParams.deserialize.
                req.put(entry.getKey(), entry.getValue().getKey());
                data.put(entry.getKey() + "TIMESTAMP", String.valueOf(entry.getTimestamp()));

                String oldFav = data.getString(entry.getKey() + "ISFAVORITE");
                // A tracking event fires only when the favourite state changes. Marking sends an
                // event if the stored flag was missing or "0"; unmarking sends one only if it was
                // set to something other than "0".
                if (entry.isFavorite()) {
                    if (oldFav == null || oldFav.equals("0")) {
                        Webbug.trackEvent("favorite-connection-marked");
                    }
                    data.put(entry.getKey() + "ISFAVORITE", "1");
                } else {
                    if (oldFav != null && !oldFav.equals("0")) {
                        Webbug.trackEvent("favorite-connection-unmarked");
                    }
                    data.put(entry.getKey() + "ISFAVORITE", "0");
                }
            }
        };
        // The writes run on the history handler, not on the caller's thread.
        HistoryHandler.handler.post(r);
    }

    @Override
    public void removeEntry(final String key) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                KeyValueStore req = getRequestStore();
                KeyValueStore data = getDataStore();

                req.remove(key);
                data.remove(key + "TIMESTAMP");
                data.remove(key + "USAGELEVEL");
                data.remove(key + "ISFAVORITE");
            }
        };
        HistoryHandler.handler.post(r);
    }

    @Override
    public HistoryEntry<RequestParams> loadEntry(String key) {
        KeyValueStore req = getRequestStore();

        // A missing or unreadable stored request gives null, and the key is then treated as having
        // no entry.
        RequestParams entry = RequestParams.deserialize(req.getString(key));
        if (entry == null) {
            return null;
        }

        Location temp = entry.startLocation;
        // Stored locations are swapped for the matching entries in the location history when those
        // exist. Target and vias are resolved only when a start location is set.
        if (temp != null) {
            entry.startLocation = resolveLocation(temp);

            if (entry instanceof JourneyRequest) {
                JourneyRequest journeyRequest = (JourneyRequest) entry;
                journeyRequest.target = resolveLocation(journeyRequest.target);
                // Every via slot up to MainConfig's getMaxVias() count is passed through
                // resolveLocation.
                for (int i = 0; i < MainConfig.instance.getMaxVias(); i++) {
                    journeyRequest.viaLocations[i] = resolveLocation(journeyRequest.viaLocations[i]);
                }
            }
        }

        KeyValueStore data = getDataStore();
        // Only the exact string "1" counts as a favourite. A missing value reads as not favourite.
        boolean isFavorite = "1".equals(data.getString(key + "ISFAVORITE"));
        // An entry without a stored timestamp gets 0.
        long timestamp = data.contains(key + "TIMESTAMP")
                ? Long.parseLong(data.getString(key + "TIMESTAMP"))
                : 0L;

        HistoryItem<RequestParams> item = new HistoryItem<>(key, entry);
        item.timestamp = timestamp;
        item.favorite = isFavorite;
        return item;
    }

    public final Location resolveLocation(Location value) {
        // Falls back to the given location when the location history has no entry for it.
        HistoryEntry<Location> entry = HistoryRegistry.getLocationStore().getEntry(value);
        return entry != null ? entry.getValue() : value;
    }

}
