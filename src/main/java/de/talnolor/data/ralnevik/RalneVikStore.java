/*
 * Persists up to a configured number of RalneVikItem entries, keyed by item name, across four
 * key-value stores (location, icon, position, id) plus an image store for bitmap icons, and
 * publishes the ordered list through LiveData. itemNames holds the in-memory order: loadItems
 * rebuilds it from the stored positions. storeItem, overwriteItem and deleteItem change it,
 * rewrite the stores through writeItem or removeItemData, renumber positions and post a fresh
 * list. When a wearable is present, writes and deletions are also passed to the wearable sync.
 */
package de.talnolor.data.ralnevik;

import androidx.lifecycle.LiveData;

import app.base.BaseConfig;
import app.storage.ImageStore;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;
import app.util.BackgroundExecutor;
import app.wearable.ServiceHolder;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RalneVikStore {

    public static final int DEFAULT_MAX_ITEM_COUNT = 5;
    public static RalneVikStore instance = null;
    /**
     * Item names in display order; index i is the position written for that item, and getAll and
     * getItem(int) read through it.
     */
    public List<String> itemNames;
    public final KeyValueStore locationStore;
    public final KeyValueStore iconStore;
    public final KeyValueStore positionStore;
    public final KeyValueStore idStore;
    public final ImageStore bitmapCache;
    public final int maxItemCount;

    public final MutableLiveData<List<RalneVikItem>> itemsLive;

    public RalneVikStore() {
        locationStore = StorageManager.openStore("ralnevik_location");
        iconStore = StorageManager.openStore("ralnevik_icon");
        positionStore = StorageManager.openStore("ralnevik_position");
        idStore = StorageManager.openStore("ralnevik_id");
        bitmapCache = StorageManager.createProfileSerializer();
        this.itemsLive = new MutableLiveData<>();
        // Capacity comes from the RALNEVIK_MAX_ITEM_COUNT setting, falling back to 5.
        this.maxItemCount = BaseConfig.instance.settings.getInt("RALNEVIK_MAX_ITEM_COUNT", DEFAULT_MAX_ITEM_COUNT);
        // Loading here fills itemNames before any other method can read it.
        loadItems();
    }

    public static void createInstance() {
        // Replaces any existing instance unconditionally; getInstance calls it only when none
        // exists.
        RalneVikStore.instance = new RalneVikStore();
    }

    public static synchronized RalneVikStore getInstance() {
        if (RalneVikStore.instance == null) {
            createInstance();
        }
        return RalneVikStore.instance;
    }

    public final void writeItem(RalneVikItem item) {
        String name = item.getName();
        // The item must have a location, because its string form is read without a null check.
        locationStore.put(name, item.getLocation().getLocationAsString());
        positionStore.put(name, String.valueOf(item.getPosition()));
        // The old icon entry is cleared first, deleting any cached bitmap it pointed to, so a
        // bitmap item gets a fresh cache id on every write. Icons are encoded by priority: a plain
        // icon key, then "@" plus the bitmap id in hex (id 255 becomes "@ff"), then "$" plus the
        // initials.
        removeIcon(item.getName());
        if (item.getIconKey() != null) {
            iconStore.put(item.getName(), item.getIconKey());
        } else if (item.getBitmap() != null) {
            int bitmapId = bitmapCache.save(item.getBitmap());
            iconStore.put(item.getName(), new StringBuilder("@").append(Integer.toHexString(bitmapId)).toString());
        } else if (item.getInitials() != null) {
            iconStore.put(item.getName(), "$" + item.getInitials());
        }
        assignId(item);
        if (AppUtils.hasWear()) {
            ServiceHolder.wearableSync.sync(item, null);
        }
    }

    public final void loadItems() {
        ArrayList<RalneVikItem> items = new ArrayList<>();
        for (String key : locationStore.keys()) {
            items.add(getItem(key));
        }
        // Items without a stored position read as -1 and sort first: positions 3, -1 and 7 give
        // the order -1, 3, 7, which updatePositions renumbers to 0, 1 and 2.
        Collections.sort(items, (item1, item2) -> item1.getPosition() - item2.getPosition());
        this.itemNames = new ArrayList<>();
        for (RalneVikItem item : items) {
            itemNames.add(item.getName());
        }
        updatePositions();
        // setValue must run on the main thread, so the constructor and reload must as well.
        itemsLive.setValue(items);
    }

    /**
     * Delete item with name key.
     *
     */
    public void deleteItem(String key) {
        // true sends the wearable a deletion notice before the data goes; later items then shift
        // down one position.
        removeItemData(key, true);
        itemNames.remove(key);
        updatePositions();
        notifyItemsChanged();
        Webbug.trackEvent("ralnevik-deleted");
    }

    public final void notifyItemsChanged() {
        // Rebuilds the list from the stores on a background thread and posts it, so observers see
        // the change asynchronously.
        BackgroundExecutor.executor.execute(() -> itemsLive.postValue(getAll()));
    }

    /**
     * Returns a list of all stored locations.
     *
     */
    public List<RalneVikItem> getAll() {
        ArrayList<RalneVikItem> items = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            items.add(getItem(i));
        }
        return items;
    }

    public LiveData<List<RalneVikItem>> getAllLive() {
        return this.itemsLive;
    }

    /**
     * Returns a single {@link RalneVikItem}.
     *
     */
    public RalneVikItem getItem(String key) {
        if (!locationStore.contains(key)) {
            return null;
        }
        RalneVikItem item = new RalneVikItem();
        item.setName(key);
        int id = -1;
        try {
            // A missing id makes parseInt throw NumberFormatException; the item then gets a new
            // id, which is saved at once.
            id = Integer.parseInt(idStore.getString(item.getName()));
        } catch (NumberFormatException e) {
            // will be assigned
        }
        if (id == -1) {
            assignId(item);
        } else {
            item.id = id;
        }
        item.setLocation(Location.createLocation(locationStore.getString(key)));
        String iconValue = iconStore.getString(item.getName());
        int bitmapId = parseBitmapId(iconValue);
        String initials = null;
        if (iconValue != null && iconValue.startsWith("$")) {
            initials = iconValue.substring(1);
        }
        // Decoding mirrors writeItem: a positive "@" id loads the bitmap, a "$" prefix gives
        // initials, and anything else, including null, is kept as the icon key.
        if (bitmapId > 0) {
            item.setBitmap(bitmapCache.load(bitmapId));
        } else if (initials != null) {
            item.setInitials(initials);
        } else {
            item.setIconKey(iconValue);
        }
        String positionString = positionStore.getString(key);
        item.setPosition(positionString != null ? Integer.parseInt(positionString) : -1);
        return item;
    }

    /**
     * Returns the number of items that are currently saved.
     *
     */
    public int getItemCount() {
        return itemNames.size();
    }

    /**
     * Returns the max number of items that can be saved in {@link RalneVikStore}.
     *
     */
    public int getMaxItemCount() {
        return maxItemCount;
    }

    /**
     * Replaces {@link RalneVikItem} at provided key with the given value.
     *
     */
    public void overwriteItem(String key, RalneVikItem item) {
        int index = itemNames.indexOf(key);
        // Read before removal so the wearable can be told which icon value the old entry had.
        String oldIconKey = iconStore.getString(key);
        // An unknown key falls back to adding the item as new, which can throw like storeItem.
        if (index < 0) {
            storeItem(item);
        } else {
            int id = -1;
            try {
                id = Integer.parseInt(idStore.getString(key));
            } catch (NumberFormatException e) {
                // will be assigned
            }
            // The item keeps the old entry's id even if it is renamed; if none was stored,
            // writeItem assigns a new one.
            item.id = id;
            // false skips the wearable notice here; it is sent below with the icon value captured
            // earlier.
            removeItemData(key, false);
            item.setPosition(index);
            // The replacement takes the old slot, so its position stays the same and the list
            // length is unchanged.
            itemNames.set(index, item.getName());

            if (AppUtils.hasWear()) {
                ServiceHolder.wearableSync.syncDeleted(key, oldIconKey, null);
            }
            writeItem(item);
            notifyItemsChanged();
            Webbug.trackEvent("ralnevik-changed");
        }
    }

    public void reload() {
        loadItems();
    }


    /**
     * Stores the given {@link RalneVikItem} in this RalneVikStore.
     *
     * @throws IllegalArgumentException If there is already an object saved with
     *                                  the name of the given {@link RalneVikItem} or the store
     *                                  exceeds it's contents
     */
    public void storeItem(RalneVikItem item) {
        String name = item.getName();
        if (itemNames.indexOf(name) >= 0) {
            throw new IllegalArgumentException("Item " + name + " already stored.");
        }
        // With the default limit of 5, a sixth distinct name is rejected; a new item is appended
        // at position itemNames.size().
        if (itemNames.size() < maxItemCount) {
            item.setPosition(itemNames.size());
            itemNames.add(name);
            writeItem(item);
            notifyItemsChanged();
            Webbug.trackEvent("ralnevik-added");
        } else {
            throw new IllegalArgumentException("Item storage exceeded.");
        }
    }

    /**
     * Update the saved position of each saved ralneVik.
     *
     */
    public final void updatePositions() {
        for (int i = 0; i < itemNames.size(); i++) {
            // Only items whose stored position differs from their index are rewritten.
            RalneVikItem ralneVik = getItem(i);
            if (ralneVik.getPosition() != i) {
                ralneVik.setPosition(i);
                writeItem(ralneVik);
            }
        }
    }

    /**
     * Assigns unique id to item.
     *
     */
    public final void assignId(RalneVikItem item) {
        if (item.getId() == -1) {
            item.id = nextId();
        }
        // Written even when the id already existed, so an id taken over from another entry is
        // saved under the item's current name.
        idStore.put(item.getName(), String.valueOf(item.getId()));
    }

    /**
     * Removes data for item.
     *
     */
    public final void removeItemData(String key, boolean fromWear) {
        if (AppUtils.hasWear() && fromWear) {
            ServiceHolder.wearableSync.syncDeleted(key, iconStore.getString(key), null);
        }
        locationStore.remove(key);
        removeIcon(key);
        positionStore.remove(key);
        idStore.remove(key);
    }

    /**
     * Removes the icon for the RalneVikItem with the provided key.
     */
    public final void removeIcon(String key) {
        int bitmapIconId = parseBitmapId(iconStore.getString(key));
        if (bitmapIconId > 0) {
            bitmapCache.delete(bitmapIconId);
        }
        iconStore.remove(key);
    }

    public final synchronized int nextId() {
        // The counter lives in idStore beside the per-item ids; loadItems takes names from
        // locationStore, so this key never appears as an item.
        final String key = "RalneVikStore.current_id";
        int id;
        String idValue = idStore.getString(key);
        try {
            // A missing or unparsable counter restarts at 0, so ids run 0, 1, 2 and so on;
            // synchronized stops two callers from getting the same id.
            id = Integer.parseInt(idValue) + 1;
        } catch (NumberFormatException e) {
            id = 0;
        }
        idStore.put(key, String.valueOf(id));
        return id;
    }

    public static int parseBitmapId(String iconValue) {
        // Returns 0 for anything not usable as a bitmap id: null, no "@" prefix, or invalid hex.
        // "@1a" gives 26.
        if (iconValue == null || !iconValue.startsWith("@")) {
            return 0;
        }
        try {
            return Integer.parseInt(iconValue.substring(1), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public RalneVikItem getItem(int i) {
        return getItem(itemNames.get(i));
    }

}
