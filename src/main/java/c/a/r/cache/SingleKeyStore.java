/*
 * Request cache that holds at most one key. Putting a new entry first removes the one held before.
 * Removal works only for the key currently held.
 */
package c.a.r.cache;

import app.storage.RequestCache;
import app.util.AppUtils;
import app.wearable.ServiceHolder;

import java.util.ArrayList;

public class SingleKeyStore extends RequestCache {
    public static SingleKeyStore instance;

    public String lastKey;

    public SingleKeyStore(String name) {
        super(name);

        ArrayList<String> keys = (ArrayList<String>) keys();
        if (keys.size() > 0) {
            // On opening, the first existing key becomes the held one.
            this.lastKey = keys.get(0);
        }
    }

    @Override
    public void put(RequestCache.CacheEntry entry) {
        // Replaces the previous entry so only the newest stays. The entry's key becomes the held
        // key after the write.
        if (lastKey != null) {
            remove(lastKey);
        }

        super.put(entry);
        if (AppUtils.hasWear()) {

            ServiceHolder.instance.sendUpdate(entry.connection, null);

        }
        this.lastKey = entry.key;
    }

    @Override
    public boolean remove(String key) {
        // Returns false and removes nothing for any key other than the held one. The held key is
        // cleared only if the removal succeeded.
        if (lastKey == null || !lastKey.equals(key)) {
            return false;
        }
        boolean ok = super.remove(key);
        if (ok) {
            lastKey = null;
        }
        return ok;
    }

}
