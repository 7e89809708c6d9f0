package app.storage;

import java.util.Iterator;

/**
 * Iterates over the keys of a {@link KeyValueStoreAdapter}.
 */
public class KeyIterable implements Iterable<String> {

    public final KeyValueStoreAdapter adapter;

    public KeyIterable(KeyValueStoreAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each call returns a new iterator over the adapter's current keys.
     */
    @Override
    public Iterator<String> iterator() {
        return adapter.new KeyIterator();
    }
}
