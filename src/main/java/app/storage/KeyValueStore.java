/*
 * Declares a store of string or byte-array values by key, with removal, clearing, size and key
 * iteration.
 */
package app.storage;

/**
 * Stores string and binary values by key.
 *
 */
public interface KeyValueStore {

    void put(String key, String value);

    String getString(String key);

    void clear();

    void remove(String key);

    int size();

    void putBytes(String key, byte[] buffer);

    byte[] getBytes(String key);

    boolean contains(String key);

    Iterable<String> keys();

}
