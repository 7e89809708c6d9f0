package app.storage;

import android.content.Context;

import app.format.UiHelpers;
import app.recordstore.RecordEnumeration;
import app.recordstore.RecordStoreException;
import app.recordstore.RecordStoreOpenException;
import app.recordstore.SqliteRecordStore;
import app.util.AppUtils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * RecordStore (RMS)
 *
 *
 * Key/value store kept in memory and persisted as records of a {@link SqliteRecordStore}.
 */
public class RecordStore {

    /**
     * Maps are shared per store name, so every RecordStore with that name sees the same data.
     * deleteAll resets them.
     */
    public static Hashtable<String, Hashtable<String, byte[]>> instances;
    public static Hashtable<String, Hashtable<String, Integer>> recordIds;
    public final String name;
    public final Hashtable<String, byte[]> recordStore;
    public final Context context;
    public final Hashtable<String, Integer> ids;

    /**
     * Creates a new RecordStore.
     *
     * @param context Android context
     * @param name The name of the record store
     * @param recordStore Hashtable used for storing the data
     * @param ids Hashtable to map between keys and record ids
     * @param initialize Read data from persistent storage
     */
    public RecordStore(Context context, String name,
                        Hashtable<String, byte[]> recordStore, Hashtable<String,
            Integer> ids, boolean initialize) {
        // The given maps are shared, not copied. Every access locks on recordStore.
        this.recordStore = recordStore;
        this.ids = ids;
        this.name = name;
        this.context = context;

        // With initialize, both maps are refilled from the persisted records. If the store cannot
        // be opened, they are left empty.
        if (initialize) {
            recordStore.clear();
            this.ids.clear();
            SqliteRecordStore rs = null;
            boolean hasError = false;
            try {
                try {
                    rs = SqliteRecordStore.openStore(context, name);
                } catch (RecordStoreOpenException ex) {
                    return;
                }
                RecordEnumeration keys = rs.enumerateRecords(null, null, false);
                // The cast relies on enumerateRecords returning a CachedRecordEnumeration.
                while (((SqliteRecordStore.CachedRecordEnumeration) keys).keys.hasMoreElements()) {
                    int id = ((SqliteRecordStore.CachedRecordEnumeration) keys).keys.nextElement().intValue();
                    byte[] keyValue = rs.getRecord(id);
                    // each record is the key, a zero byte and the value
                    for (int j = 0; j < keyValue.length; j++) {
                        // A record is the UTF-8 key, one zero byte, then the value, e.g. "ab" with
                        // [1,2] is 61 62 00 01 02. Only the first zero byte splits, so values may
                        // contain zeros. A record with no zero byte is skipped.
                        if (keyValue[j] == (byte) '\0') {
                            byte[] keyBytes = UiHelpers.copyOfRange(keyValue, 0, j);
                            byte[] value = UiHelpers.copyOfRange(keyValue, j + 1, keyValue.length);
                            String key;
                            try {
                                key = UiHelpers.decodeUtf8WithBom(keyBytes);
                            }catch(final RuntimeException e) {
                                if(AppUtils.isDebugBuild()) {
                                    e.printStackTrace();
                                }

                                // A key read as Latin-1 sets hasError, so flush rewrites every
                                // record with a UTF-8 key.
                                hasError = true;
                                // fall back to Latin-1; the store is rewritten afterwards
                                key = UiHelpers.decodeLatin1(keyBytes);
                            }
                            recordStore.put(key, value);
                            this.ids.put(key, id);
                            break;
                        }
                    }
                }
            } catch (Throwable ex) {
                // Any other failure while reading is rethrown as a RuntimeException.
                throw new RuntimeException(ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    }catch(final Exception ignored){

                    }
                }
            }

            if(hasError) {
                flush();
            }
        }
    }

    /**
     * Returns the record store with the given name; the data of each name is read only once,
     * unless reading it fails.
     *
     * @param context Android context.
     * @param name The name of the record store
     * @return The record store
     */
    @Deprecated
    public static synchronized RecordStore getInstance(Context context, String name) {

        // A name's data is read from storage only until a read succeeds. Later calls wrap the
        // same maps without reading.
        if (instances == null) {
            instances = new Hashtable<String, Hashtable<String, byte[]>>();
            recordIds = new Hashtable<String, Hashtable<String, Integer>>();
        }

        Hashtable<String, byte[]> recordStore = instances.get(name);
        RecordStore result;

        if (recordStore == null) {
            recordStore = new Hashtable<String, byte[]>();
            Hashtable<String, Integer> ids = new Hashtable<String, Integer>();
            result = new RecordStore(context, name, recordStore, ids, true);
            instances.put(name, recordStore);
            recordIds.put(name, ids);
        } else {
            Hashtable<String, Integer> ids = recordIds.get(name);
            result = new RecordStore(context, name, recordStore, ids, false);
        }

        return result;
    }

    public String getString(String key) {
        synchronized (recordStore) {
            // getBytes takes the same lock again; Java monitors are reentrant.
            byte[] value = getBytes(key);

            if (value == null) {
                return null;
            } else {
                try {
                    return UiHelpers.decodeUtf8WithBom(value);
                }catch(final RuntimeException e) {
                    if(AppUtils.isDebugBuild()) {
                        e.printStackTrace();
                    }
                    // Values that fail UTF-8 decoding are read as ISO-8859-1.
                    return UiHelpers.decodeCharset(value, 0, value.length, "ISO-8859-1");
                }
            }
        }
    }

    public byte[] getBytes(String key) {
        synchronized (recordStore) {
            return recordStore.get(key);
        }
    }

    public void removeKey(String key) {
        synchronized (recordStore) {
            // Null and unknown keys are ignored.
            if (key == null || !recordStore.containsKey(key)) {
                return;
            }
            recordStore.remove(key);
            // ids holds an id for every key in recordStore, so this unboxing finds a value.
            int id = ids.remove(key);
            SqliteRecordStore rs = null;
            try {
                // The memory entry is already gone. If the store cannot be opened, the record
                // stays persisted.
                rs = SqliteRecordStore.openStore(context, name);
                rs.deleteRecord(id);
            } catch (RecordStoreOpenException ex) {
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    }catch(final Exception ignored){

                    }
                }
            }
        }
    }

    /**
     * Writes all storage data to persistent storage.
     */
    public final void flush() {
        // Deletes the whole persisted store and writes every key again, so all records get new
        // ids.
        SqliteRecordStore rs = null;
        try {
            try {
                SqliteRecordStore.deleteStore(context, name);
            } catch (RecordStoreOpenException ex) {
            }
            rs = SqliteRecordStore.openStore(context, name);
            Enumeration<String> keys = keys();
            String key;
            while (keys.hasMoreElements()) {
                key = keys.nextElement();
                byte[] value = getBytes(key);
                // Same layout the constructor reads: UTF-8 key, zero byte, value.
                byte[] data =  UiHelpers.concatBytes(UiHelpers.toUtf8Bytes(key), UiHelpers.concatBytes(new byte[]{'\0'}, value));
                final int id = rs.addRecord(data, 0, data.length);
                ids.put(key, id);
            }
        } catch (Exception ex){

            if(AppUtils.isDebugBuild()) {
                ex.printStackTrace();
            }
            // Any failure is rethrown, by which time the old store has already been deleted.
            throw new RuntimeException(ex);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                }catch(final Exception ignored){

                }
            }
        }
    }

    /**
     * Clears the store, removing all keys and data.
     */
    public void clear() {
        synchronized (recordStore) {
            // Memory is emptied first, so flush writes an empty store.
            recordStore.clear();
            ids.clear();
            flush();
        }
    }

    /**
     * Enumerate all the keys in this store.
     *
     * @return All keys
     */
    public Enumeration<String> keys() {
        synchronized (recordStore) {
            // Enumerates the live Hashtable, not a snapshot.
            return recordStore.keys();
        }
    }

    /**
     * the number of keys in this store.
     *
     */
    public int size() {
        synchronized (recordStore) {
            return recordStore.size();
        }
    }

    public boolean contains(String key) {
        synchronized (recordStore) {
            return key != null && recordStore.containsKey(key);
        }
    }

    /**
     * Adds a key and binary data to this store.
     *
     * @param key Key to use
     * @param value Value to save
     */
    public void putBytes(String key, byte[] value) {
        synchronized (recordStore) {
            SqliteRecordStore rs = null;
            try {
                // The record is written before the memory map, so a failure leaves memory
                // unchanged.
                rs = SqliteRecordStore.openStore(context, name);
                byte[] data =  UiHelpers.concatBytes(UiHelpers.toUtf8Bytes(key), UiHelpers.concatBytes(new byte[]{'\0'}, value));
                // An existing key keeps its record id.
                if (recordStore.containsKey(key)) {
                    rs.setRecord(ids.get(key), data, 0, data.length);
                } else {
                    int id = rs.addRecord(data, 0, data.length);
                    ids.put(key, id);
                }
                recordStore.put(key, value);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    }catch(final Exception ignored){

                    }
                }
            }
        }
    }

    /**
     * Add a key and string data to this store.
     *
     * @param key Key to use
     * @param value The string to save
     */
    public void put(String key, String value) {
        synchronized (recordStore) {
            // Strings are stored as UTF-8 bytes.
            byte[] data = UiHelpers.toUtf8Bytes(value);
            putBytes(key, data);
        }
    }

    public static synchronized void deleteAll(Context context) {
        // Clearing the maps makes the next getInstance read from storage again. RecordStore
        // objects created earlier keep the old maps.
        instances = null;
        recordIds = null;
        String[] recordStores = SqliteRecordStore.listStores(context);
        if (recordStores != null) {
            for (String recordStore : recordStores) {
                try {
                    System.out.print("Delete RecordStore " + recordStore + "...");
                    SqliteRecordStore.deleteStore(context, recordStore);
                    System.out.println(" done");
                } catch (RecordStoreException ex) {
                    // A store that cannot be deleted is reported and skipped.
                    System.out.println("Couldn't delete RecordStore " + recordStore);
                }
            }
        }
    }
}
