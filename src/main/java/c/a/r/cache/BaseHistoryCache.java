/*
 * Subclasses supply keyOf, and every change takes the same path: update entryMap, publish a fresh
 * snapshot to entries and liveEntries, then write or remove the entry in HistoryStorage. reload
 * builds the map again from storage, moves entries whose key has changed, trims to the limit and
 * publishes; the constructor runs it once. Public mutators lock the cache, while reloadStoredKeys,
 * trimEntries and addEntry do not; in this class they are only called from those locked methods.
 * Location resolution has two steps: collectLocations gathers what to resolve and mergeLocations
 * writes the resolved values back.
 */
package c.a.r.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.LocationResolver;
import app.util.SharedInstance;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory map of entries keyed by keyOf, mirrored to storage and published as an unmodifiable
 * snapshot. MAX_HISTORY -1 means no size limit.
 */
public abstract class BaseHistoryCache<T> implements HistoryRepository<T> {

    /**
     * Maps each keyOf result to its entry. It can hold null values after a failed load or a null
     * resolve, until reloadStoredKeys runs.
     */
    public final Map<String, HistoryEntry<T>> entryMap = new HashMap<>();
    public final HistoryStorage<T> storage;
    public final MutableLiveData<List<HistoryEntry<T>>> liveEntries = createLiveList();
    /**
     * Read once, at construction.
     */
    public final int maxEntries;
    /**
     * Holds the last removed entry for restoreLatest, or null when there is nothing to restore.
     */
    public final MutableLiveData<HistoryEntry<T>> liveLatest = new MutableLiveData<>();
    /**
     * The last published snapshot; it is replaced, never changed in place.
     */
    public List<HistoryEntry<T>> entries;

    /**
     * Subclasses can override this to drop entries on load; the default keeps all of them.
     */
    public boolean shouldRemove(HistoryEntry<T> entry) {
        return false;
    }

    public abstract String keyOf(T data);

    public BaseHistoryCache(HistoryStorage<T> storage) {
        this.storage = storage;
        this.maxEntries = MainConfig.instance.settings.getInt("MAX_HISTORY", -1);
        // The constructor calls reload, which calls the abstract keyOf, before any subclass fields
        // are set.
        reload();
    }

    /**
     * Always builds a new item keyed by the given value, carrying over the favorite flag and
     * timestamp from the old entry if there is one.
     */
    public HistoryItem<T> createEntry(T e, HistoryEntry<T> entry) {
        final String key = keyOf(e);
        if (entry == null) {
            entry = new HistoryItem<>(key, e);
        } else {
            HistoryItem<T> item = new HistoryItem<>(key, e);
            item.favorite = entry.isFavorite();
            item.timestamp = entry.getTimestamp();
            entry = item;
        }
        // Both branches produce a HistoryItem, so the cast cannot fail.
        return (HistoryItem<T>) entry;
    }

    @Override
    public synchronized void remove(T location) {
        if (location == null)
            return;

        final String key = keyOf(location);
        // An unknown key gives a null entry, and posting it clears any entry that was waiting to
        // be restored.
        HistoryEntry<T> entry = entryMap.get(key);
        // The removed entry is kept as the latest one, so restoreLatest can put it back.
        liveLatest.postValue(entry);
        entryMap.remove(key);
        publish();
        storage.removeEntry(key);
    }

    /** Removes every entry, from memory and from the storage. */
    public synchronized void clear() {
        for (String key : new ArrayList<>(entryMap.keySet())) {
            storage.removeEntry(key);
        }
        // liveLatest is left as it is, so restoreLatest can still bring back the last single
        // removal.
        entryMap.clear();
        publish();
    }

    @Override
    public LiveData<HistoryEntry<T>> getLiveLatest() {
        return liveLatest;
    }

    public synchronized void recordUse(T location) {
        if (location == null)
            return;

        // An existing entry keeps its favorite flag, but its timestamp is overwritten with the
        // current time.
        HistoryItem<T> entry = createEntry(location, getEntry(location));
        entry.timestamp = SharedInstance.getInstance().currentTimeMillis();
        addEntry(entry);
    }

    @Override
    public synchronized List<HistoryEntry<T>> getEntries() {
        // Returns the shared unmodifiable snapshot. Later changes show only on a new call or
        // through liveEntries.
        return entries;
    }

    /**
     * Moves entries whose stored key no longer matches keyOf of their value. Null entries, from
     * failed loads or unresolved merges, are removed from the map and from storage.
     */
    public final void reloadStoredKeys() {
        Set<String> oldKeys = new HashSet<>(entryMap.keySet());
        for (String oldKey : oldKeys) {
            HistoryEntry<T> entry = entryMap.get(oldKey);
            if (entry == null) {
                entryMap.remove(oldKey);
                storage.removeEntry(oldKey);
                continue;
            }
            // Example: an entry stored under "a" whose value now gives the key "b" is saved under
            // "b" before "a" is removed, so storage holds the value at every step. An entry
            // already under "b" is overwritten.
            String key = keyOf(entry.getValue());
            if (!oldKey.equals(key)) {
                entry = createEntry(entry.getValue(), entry);
                entryMap.put(entry.getKey(), entry);
                storage.saveEntry(entry);
                entryMap.remove(oldKey);
                storage.removeEntry(oldKey);
            }
        }
    }

    public final void trimEntries() {
        // Keys are copied first because entries are removed from the map while looping.
        List<String> oldKeys = new ArrayList<>(entryMap.keySet());
        for (String key : oldKeys) {
            // In reload this runs after reloadStoredKeys, so no null entries reach shouldRemove
            // there.
            if (shouldRemove(entryMap.get(key))) {
                entryMap.remove(key);
                storage.removeEntry(key);
            }
        }

        // Favorites never count toward the limit and are never removed by it. After sorting newest
        // first, the first maxEntries non-favorites are kept and older ones are dropped.
        if (entryMap.size() > maxEntries && maxEntries != -1) {
            final EntryComparator<T> comparator = new EntryComparator<>();
            oldKeys = new ArrayList<>(entryMap.keySet());
            Collections.sort(oldKeys, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return comparator.compare(entryMap.get(o1), entryMap.get(o2));
                }
            });

            // Example: with maxEntries 2 and sorted keys A (a favorite), B, C and D, A is skipped,
            // B and C are counted and D is removed. The size check above counts favorites too, so
            // three entries with one favorite and maxEntries 2 lead to a sort that removes
            // nothing.
            int nonFavoriteCount = 0;
            for (int i = 0; i < oldKeys.size(); i++) {
                if (!entryMap.get(oldKeys.get(i)).isFavorite()) {
                    if (nonFavoriteCount == maxEntries) {
                        entryMap.remove(oldKeys.get(i));
                        storage.removeEntry(oldKeys.get(i));
                    } else {
                        nonFavoriteCount++;
                    }
                }
            }
        }

    }


    public MutableLiveData<List<HistoryEntry<T>>> createLiveList() {
        // Called from the field initializer, so an override runs before the subclass's own fields
        // are set.
        return new MutableLiveData<>();
    }

    public synchronized void reload() {
        // Starts from an empty map, so entries that exist only in memory are dropped and storage
        // decides the content.
        entryMap.clear();
        for (String key : storage.getAllKeys()) {
            HistoryEntry<T> stored = storage.loadEntry(key);
            entryMap.put(key, stored);
        }
        reloadStoredKeys();
        trimEntries();
        publish();
    }

    public final void publish() {
        // A new copy every time, so lists handed out earlier never change under their readers.
        entries = Collections.unmodifiableList(new ArrayList<>(entryMap.values()));
        // Posted, since the start-up tasks reload the history off the main thread.
        liveEntries.postValue(entries);
    }

    @Override
    public LiveData<List<HistoryEntry<T>>> getLiveEntries() {
        return liveEntries;
    }

    public synchronized HistoryEntry<T> getEntry(T location) {
        // A null location gives null without calling keyOf.
        return location != null ? entryMap.get(keyOf(location)) : null;
    }

    /**
     * Not synchronized itself; it relies on callers holding the lock.
     */
    public void addEntry(HistoryEntry<T> result) {
        // Replaces any entry with the same key; the snapshot is published before the storage
        // write.
        entryMap.put(result.getKey(), result);
        publish();
        storage.saveEntry(result);
    }

    @Override
    public synchronized void clearLatest() {
        liveLatest.postValue(null);
    }

    public synchronized void restoreLatest() {
        HistoryEntry<T> entry = liveLatest.getValue();
        if (entry == null)
            return;
        final String key = keyOf(entry.getValue());
        // If the key has been used again since the removal, the stored entry wins and the latest
        // slot is left alone.
        if (entryMap.containsKey(key))
            return;      // already stored
        liveLatest.postValue(null);
        // Adds the removed entry back unchanged, with its old timestamp and favorite flag.
        addEntry(entry);
    }

    public synchronized void setFavorite(T location, boolean favorite) {
        if (location == null)
            return;

        HistoryEntry<T> result = getEntry(location);
        // Unfavoriting an unknown location would create an entry for nothing, and an unchanged
        // status skips a needless write.
        if (result == null && !favorite)
            return;

        if (result != null && favorite == result.isFavorite())
            return;

        // Example: favoriting an unknown location creates a new item with favorite true and the
        // current time; a known location keeps its key but gets the new flag and a new time.
        HistoryItem<T> entry = createEntry(location, result);
        entry.favorite = favorite;
        entry.timestamp = SharedInstance.getInstance().currentTimeMillis();
        addEntry(entry);
    }

    @Override
    public synchronized void addAll(List<T> entries) {
        // Walks the list backwards with timestamps 0, 1, 2 and so on, so earlier list items get
        // larger timestamps and sort as newer. Keys already present are left unchanged.
        long timestamp = 0;
        // Example: for [X, Y, X], X at index 2 gets timestamp 0, Y gets 1, and the first X is
        // skipped because its key is now present, so a duplicate keeps its later position.
        for (int i = entries.size() - 1; i >= 0; i--) {
            T entry = entries.get(i);
            String key = keyOf(entry);
            if (!entryMap.containsKey(key)) {
                HistoryItem<T> item = createEntry(entry, null);
                item.timestamp = timestamp;
                entryMap.put(item.key, item);
                // Put into the map and storage directly, not through addEntry, so the whole list
                // is published only once.
                storage.saveEntry(item);
                timestamp++;
            }
        }
        // Publishes only when at least one entry was added.
        if (timestamp > 0) {
            publish();
        }
    }

    public synchronized Map<String, Location> collectLocations(LocationResolver<T> resolver) {
        HashMap<String, Location> resolveMap = new HashMap<>();
        // Goes over the published snapshot, so collect sees the entries as of the last publish.
        for (HistoryEntry<T> entry : getEntries()) {
            resolver.collect(entry.getValue(), resolveMap);
        }
        return resolveMap;
    }

    public synchronized void mergeLocations(LocationResolver<T> resolver, Map<String, Location> resolveMap, boolean isLive) {
        // An empty map returns before publishing, and nothing changes.
        if (resolveMap.size() == 0) return;

        // Looping over the snapshot instead of entryMap lets the loop put into the map without a
        // ConcurrentModificationException.
        for (HistoryEntry<T> entry : getEntries()) {
            T changed = resolver.resolve(entry.getValue(), resolveMap, isLive);
            if (changed == null) {
                // A null resolve result leaves a null entry, which reloadStoredKeys then deletes.
                entryMap.put(entry.getKey(), null);
            } else if (changed != entry.getValue()) {
                // The same object back means no change, while an equal but distinct object is
                // written again. The new item keeps the old favorite flag and timestamp and stays
                // under the old map key until reloadStoredKeys moves it to the key of the resolved
                // value.
                HistoryItem<T> items = createEntry(changed, entry);
                entryMap.put(entry.getKey(), items);
                storage.saveEntry(items);
            }
        }
        reloadStoredKeys();
        publish();

    }
}
