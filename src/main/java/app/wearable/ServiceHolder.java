/*
 * Pushes phone data to the watch through the Wearable DataClient. Each update method builds a
 * PutDataMapRequest at a path under /talnolor, fills its DataMap and passes it to put. Each
 * removal method passes a path to delete, which builds a wear URI and deletes with a literal or
 * prefix filter. put and delete both route the task result through MessageChannel.deliver on the
 * main thread, so any given callback runs there; sync and reset reach the data layer through the
 * static instance field.
 */
package app.wearable;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.journey.JourneyJson;
import app.push.Connection;
import app.storage.StorageManager;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.io.ByteArrayOutputStream;

/**
 * Keeps the watch in step with the phone over the Wearable data layer: the favourite locations,
 * the RalneVik items, the home location and the current connection are put as data items under
 * /talnolor/..., which the data layer hands on to every watch; a removal deletes its item. The
 * callback, where one is given, gets the result of the data layer call.
 */
public final class ServiceHolder {

    public static ServiceHolder instance;
    public static ServiceHolder wearableSync;
    public static ServiceHolder service;

    public final DataClient dataClient;

    public ServiceHolder(Context context) {
        this.dataClient = Wearable.getDataClient(context);
        wearableSync = this;
        service = this;
    }

    /**
     * Sends every favourite location and every RalneVik item (the first sync after install).
     */
    public static void sync() {
        ServiceHolder holder = instance;
        // Without a holder nothing is sent and no error is raised.
        if (holder == null) {
            return;
        }
        for (HistoryEntry<Location> entry : HistoryRegistry.getLocationStore().getEntries()) {
            // Only favourites are sent; the other history entries stay on the phone.
            if (entry.isFavorite()) {
                // With a null callback deliver attaches no listeners, so the outcome of these puts
                // is not observed.
                holder.updateEntry(entry, null);
            }
        }
        for (RalneVikItem item : RalneVikStore.getInstance().getAll()) {
            holder.sync(item, null);
        }
    }

    /**
     * Deletes the favourite locations on the watch, after the location history changed its data
     * version, and lets the first sync (WearSyncTask) send them again.
     */
    public static void reset() {
        ServiceHolder holder = instance;
        if (holder == null) {
            return;
        }
        // favoritePath("") is the bare /talnolor/favorites/ prefix, and FILTER_PREFIX removes
        // every item under it in one call.
        holder.delete(favoritePath(""), DataClient.FILTER_PREFIX, null);
        StorageManager.openStore("firststart").remove("initial_favorite_sync");
    }

    public void sync(RalneVikItem item, MessageChannel.ResultCallback callback) {
        // The path is built from the item name, so two items with the same name write to the same
        // data item.
        PutDataMapRequest request = PutDataMapRequest.create(ralneVikPath(item.getName()));
        DataMap map = request.getDataMap();
        map.putString("name", item.getName());
        map.putString("location", item.getLocation().getLocationAsString());
        map.putInt("position", item.getPosition());
        map.putInt("id", item.getId());
        // Only one icon form is sent, tried in the order icon key, bitmap, initials; an item with
        // none of them gets no icon field.
        if (item.getIconKey() != null) {
            map.putString("icon", item.getIconKey());
        } else if (item.getBitmap() != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect; the bytes travel as an Asset
            // rather than inline in the DataMap.
            item.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
            map.putAsset("bitmap", Asset.createFromBytes(png.toByteArray()));
        } else if (item.getInitials() != null) {
            map.putString("initials", item.getInitials());
        }
        put(request, callback);
    }

    /**
     * The icon (key, bitmap or initials) travels inside the item, so it goes with the item.
     */
    public void syncDeleted(String key, String iconKey, MessageChannel.ResultCallback callback) {
        // Deletes only the exact item path built from key, because FILTER_LITERAL matches no other
        // path.
        delete(ralneVikPath(key), DataClient.FILTER_LITERAL, callback);
    }

    public void clearHomeLocation(MessageChannel.ResultCallback callback) {
        delete("/talnolor/home", DataClient.FILTER_LITERAL, callback);
    }

    public void updateHomeLocation(Location location, MessageChannel.ResultCallback callback) {
        // The path is fixed, so a new home location replaces the previous data item.
        PutDataMapRequest request = PutDataMapRequest.create("/talnolor/home");
        request.getDataMap().putString("location", location.getLocationAsString());
        put(request, callback);
    }

    /**
     * The connection the user is on (SingleKeyStore keeps only one).
     */
    public void sendUpdate(Connection connection, MessageChannel.ResultCallback callback) {
        PutDataMapRequest request = PutDataMapRequest.create("/talnolor/connection");
        // The connection travels as one JSON string from JourneyJson rather than as separate
        // DataMap fields.
        request.getDataMap().putString("connection", JourneyJson.toJson(connection));
        put(request, callback);
    }

    public void updateEntry(HistoryEntry<Location> entry, MessageChannel.ResultCallback callback) {
        PutDataMapRequest request = PutDataMapRequest.create(favoritePath(entry.getKey()));
        request.getDataMap().putString("location", entry.getValue().getLocationAsString());
        request.getDataMap().putLong("timestamp", entry.getTimestamp());
        put(request, callback);
    }

    public void removeEntry(String key, MessageChannel.ResultCallback callback) {
        delete(favoritePath(key), DataClient.FILTER_LITERAL, callback);
    }

    public static String favoritePath(String key) {
        // Uri.encode keeps a key in one path segment even when it holds '/' or spaces; for
        // example, key "a/b" becomes favorites/a%2Fb.
        return "/talnolor/favorites/" + Uri.encode(key);
    }

    public static String ralneVikPath(String name) {
        return "/talnolor/ralnevik/" + Uri.encode(name);
    }

    public void put(PutDataMapRequest request, MessageChannel.ResultCallback callback) {
        MessageChannel.deliver(dataClient.putDataItem(request.asPutDataRequest()), TaskExecutors.MAIN_THREAD, callback);
    }

    /**
     * The URI has no node, so the items are deleted whichever node put them.
     */
    public void delete(String path, int filter, MessageChannel.ResultCallback callback) {
        Uri uri = new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).path(path).build();
        MessageChannel.deliver(dataClient.deleteDataItems(uri, filter), TaskExecutors.MAIN_THREAD, callback);
    }
}
