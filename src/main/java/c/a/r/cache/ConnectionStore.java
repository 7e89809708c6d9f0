/*
 * Persists connection entries in two named stores and uses flag bits to decide which. Bit 2 maps
 * to the favourite store and bit 1 to the single-entry active store. Loading rebuilds the bits
 * from where the key was found, and saving writes or deletes in each store to match the entry's
 * bits.
 */
package c.a.r.cache;

import app.push.Connection;
import app.storage.RequestCache;

import java.util.HashSet;

public class ConnectionStore implements HistoryStorage<Connection> {
    public final SingleKeyStore activeStore;
    public final RequestCache favoriteStore;

    public ConnectionStore() {
        this.favoriteStore = new RequestCache("favorite_connections");
        // All ConnectionStore objects share one SingleKeyStore, created on first use, so there is
        // a single active connection.
        if (SingleKeyStore.instance == null) {
            SingleKeyStore.instance = new SingleKeyStore("active_connections");
        }
        this.activeStore = SingleKeyStore.instance;
    }

    @Override
    public Iterable<String> getAllKeys() {
        HashSet<String> entries = new HashSet<>(favoriteStore.keys());
        entries.addAll(activeStore.keys());
        return entries;
    }

    @Override
    public HistoryEntry<Connection> loadEntry(String key) {
        // Load entry from both caches
        RequestCache.CacheEntry fav = favoriteStore.get(key);
        RequestCache.CacheEntry act = activeStore.get(key);

        ConnectionHistoryItem entry;
        if (fav == null && act == null) {
            entry = null;
        } else {
            // A key found in both stores gets flags 3. A key found only in the active store gets
            // 1.
            int flags = 0;
            if (fav != null) {
                flags |= 2;
            }
            if (act != null) {
                flags |= 1;
            }
            // Connection data and time come from the favourite copy when one exists, otherwise
            // from the active copy.
            if (fav == null) {
                fav = act;
            }
            entry = new ConnectionHistoryItem(key, fav.connection);
            entry.created = fav.timestamp;
            entry.addFlag(flags);
        }
        return entry;
    }


    @Override
    public void saveEntry(HistoryEntry<Connection> entry) {
        if (!(entry instanceof ConnectionEntry)) {
            return;
        }
        ConnectionEntry ce = (ConnectionEntry) entry;

        // Save or remove the entry in both caches
        RequestCache.CacheEntry cacheEntry = new RequestCache.CacheEntry(ce.getKey(),
                ce.getValue(), ce.getRequestTime(), null);
        // Each store is checked on its own, so an entry with flags 3 is written to both and an
        // entry with flags 0 is deleted from both.
        if (ce.hasFlag(2)) {
            favoriteStore.put(cacheEntry);
        } else {
            favoriteStore.remove(ce.getKey());
        }
        if (ce.hasFlag(1)) {
            activeStore.put(cacheEntry);
        } else {
            activeStore.remove(ce.getKey());
        }
    }

    @Override
    public void removeEntry(String key) {
        // Delete entry from both caches
        favoriteStore.remove(key);
        // The active store removes only the key it currently holds. Any other key leaves it
        // unchanged.
        activeStore.remove(key);
    }
}
