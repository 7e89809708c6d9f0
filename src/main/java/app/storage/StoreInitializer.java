package app.storage;

/**
 * Opens the store with the given name.
 */
public class StoreInitializer {

    /**
     * Opening the store is the only effect; the instance keeps no reference to it.
     */
    public StoreInitializer(String name) {
        StorageManager.openStore(name);
    }
}
