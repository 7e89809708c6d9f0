/*
 * Plain mutable history entry: key and value are fixed at construction, while favorite and
 * timestamp are public fields that callers set afterwards and default to false and zero.
 */
package c.a.r.cache;

public class HistoryItem<T> implements HistoryEntry<T> {

    public final String key;
    public final T value;
    public boolean favorite;
    public long timestamp;

    public HistoryItem(String key, T value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getKey() {
        return key;
    }
}
