/*
 * Caches journey search results under a caller-chosen key in two stores opened through
 * StorageManager. The data store maps the key to the connection as JSON. The sibling ".meta" store
 * holds the request's key and a minute timestamp under suffixed keys. put writes all three
 * entries, get rebuilds a CacheEntry from them, and remove deletes the data entry and its
 * timestamp.
 */
package app.storage;

import app.push.Connection;
import app.push.DateTime;
import app.journey.JourneyJson;
import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestCache {

    public final String cacheName;

    /**
     * Holder for one cached result; timestamp and requestParams may be null, and put then removes
     * the matching meta entry.
     */
    public static final class CacheEntry {
        public final String key;
        public final Connection connection;
        public final DateTime timestamp;
        public final JourneyRequest requestParams;

        public CacheEntry(String key, Connection connection, DateTime timestamp, JourneyRequest requestParams) {
            this.key = key;
            this.connection = connection;
            this.timestamp = timestamp;
            this.requestParams = requestParams;
        }
    }

    public RequestCache(String cacheName) {
        this.cacheName = cacheName;
    }

    public void put(CacheEntry entry) {
        dataStore().put(entry.key, JourneyJson.toJson(entry.connection));
        String key = entry.key;
        // Only the request's key string is stored; get rebuilds a JourneyRequest from it with
        // RequestParams.instantiate.
        RequestParams requestParams = entry.requestParams;
        if (requestParams != null) {
            metaStore().put(requestParamsKey(key), requestParams.getKey());
        } else {
            // Removing the old entry stops a request saved by an earlier put under the same key
            // from being paired with the new connection.
            metaStore().remove(requestParamsKey(key));
        }
        // A null timestamp removes any timestamp saved earlier for this key.
        writeTimestamp(entry.key, entry.timestamp);
    }

    public CacheEntry get(String key) {
        KeyValueStore dataStore = dataStore();
        // Presence is decided by the data store alone; meta entries without data are ignored.
        if (!dataStore.contains(key)) return null;

        String requestKeyRaw = metaStore().getString(requestParamsKey(key));
        // This runs outside the try block, so an exception from instantiate reaches the caller and
        // leaves the data entry in place.
        JourneyRequest requestParams = requestKeyRaw != null ? RequestParams.instantiate(JourneyRequest.class, requestKeyRaw) : null;
        try {
            String connectionJson = dataStore.getString(key);
            Connection connection = JourneyJson.fromJson(connectionJson);
            String rawTimestamp = metaStore().getString(timestampKey(key));
            // The timestamp is saved as a minute count, so the text "1440" becomes new
            // DateTime(1440).
            DateTime timestamp = rawTimestamp != null ? new DateTime(Integer.parseInt(rawTimestamp)) : null;
            return new CacheEntry(key, connection, timestamp, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Drops data that cannot be read so the next get returns null at once; the meta
            // entries for the key stay.
            dataStore.remove(key);
            return null;
        }
    }

    public boolean remove(String key) {
        KeyValueStore dataStore = dataStore();
        boolean success = false;
        if (dataStore.contains(key)) {
            dataStore.remove(key);
            // Only the timestamp is cleared; the requestParams meta entry for the key is kept.
            writeTimestamp(key, null);
            // Reports success only when the key is actually gone after removal.
            success = !dataStore.contains(key);
        }
        return success;
    }

    public List<String> keys() {
        List<String> result = new ArrayList<>();
        for (String key : dataStore().keys()) {
            if (key != null) {
                result.add(key);
            }
        }
        return result;
    }

    public final void writeTimestamp(String key, DateTime timestamp) {
        if (timestamp != null) {
            String rawTimestamp = String.valueOf(timestamp.getMinutes());
            metaStore().put(timestampKey(key), rawTimestamp);
        } else {
            metaStore().remove(timestampKey(key));
        }
    }

    public final KeyValueStore dataStore() {
        return StorageManager.openStore(cacheName);
    }

    /**
     * For a cache named trips, the meta store is trips.meta and the key a uses a.requestParams and
     * a.timestamp there.
     */
    public KeyValueStore metaStore() {
        return StorageManager.openStore(cacheName + ".meta");
    }

    public final String requestParamsKey(String key) {
        return key + ".requestParams";
    }

    public final String timestampKey(String key) {
        return key + ".timestamp";
    }
}
