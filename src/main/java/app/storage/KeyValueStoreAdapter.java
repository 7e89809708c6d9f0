/*
 * Implements KeyValueStore by forwarding every call to the RecordStore named by storeName. That
 * store is fetched again through RecordStore.getInstance on each call, so all adapters with the
 * same name share the same in-memory maps. keys returns a KeyIterable whose iterators are
 * KeyIterator objects walking the store's key enumeration.
 */
package app.storage;

import android.content.Context;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An adapter which adapts from the {@link KeyValueStore} interface to the internal storage implementation.
 */
public class KeyValueStoreAdapter implements KeyValueStore {

    public final Context context;
    public final String storeName;

    public KeyValueStoreAdapter(Context context, String storeName) {
        this.context = context;
        this.storeName = storeName;
    }

    @Override
    public void put(String key, String value) {
        getStore().put(key, value);
    }

    @Override
    public String getString(String key) {
        return getStore().getString(key);
    }

    @Override
    public void clear() {
        getStore().clear();
    }

    @Override
    public void remove(String key) {
        // The interface's remove maps onto RecordStore.removeKey, which ignores null or unknown
        // keys.
        getStore().removeKey(key);
    }

    @Override
    public int size() {
        return getStore().size();
    }

    @Override
    public void putBytes(String key, byte[] buffer) {
        getStore().putBytes(key, buffer);
    }

    @Override
    public byte[] getBytes(String key) {
        return getStore().getBytes(key);
    }

    @Override
    public boolean contains(String key) {
        return getStore().contains(key);
    }

    @Override
    public Iterable<String> keys() {
        return new KeyIterable(this);
    }

    /**
     * getInstance reads persisted records only until one read of a name succeeds; after that, it
     * wraps the cached maps, so calling it on every operation does not reload data.
     */
    public final RecordStore getStore() {
        return RecordStore.getInstance(context, storeName);
    }

    public class KeyIterator implements Iterator {

        public final Enumeration<String> enumeration;

        public KeyIterator() {
            // The key enumeration is taken from the store once, when the iterator is created.
            enumeration = getStore().keys();
        }

        @Override
        public boolean hasNext() {
            return enumeration.hasMoreElements();
        }

        @Override
        public Object next() {
            return enumeration.nextElement();
        }

        /**
         * Keys can be removed only through the adapter's remove(key), not during iteration.
         */
        @Override
        public void remove() {
            // operation not supported!
            throw new UnsupportedOperationException();
        }

    }
}
