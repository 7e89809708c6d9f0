/*
 * Read-only view of one history record: value, favorite flag, timestamp, key.
 */
package c.a.r.cache;

public interface HistoryEntry<T> {

    T getValue();
    boolean isFavorite();
    long getTimestamp();
    String getKey();

}
