/*
 * Persistence contract for history entries, addressed by string key.
 */
package c.a.r.cache;

public interface HistoryStorage<T> {
    HistoryEntry<T> loadEntry(String key);

    Iterable<String> getAllKeys();

    void saveEntry(HistoryEntry<T> entry);

    void removeEntry(String key);
}
