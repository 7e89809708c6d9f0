/*
 * Persists reminder alerts for a Connection across three stores, all keyed by the connection's
 * getNote() value: a RequestCache holds the connection and its request, one KeyValueStore holds
 * the alert settings flattened into a single string, and another holds the request key. saveAlert
 * writes all three and loadAlert reads them back into a ReminderSettings. loadAlert returns null
 * unless both the cached connection and the settings string are present. removeAlert clears every
 * store under both the note key and the connection's reconstruction key.
 */
package app.alert.storage;

import app.reminder.alert.ReminderSettings;
import app.push.Connection;
import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.storage.KeyValueStore;
import app.storage.RequestCache;
import app.storage.StorageManager;

public class ConnectionAlertStorage {
    public static ConnectionAlertStorage instance;

    public final KeyValueStore alertStore;
    public final RequestCache connectionStore;
    public final KeyValueStore requestParamStore;

    public ConnectionAlertStorage() {
        alertStore = StorageManager.openStore("connectionAlertStorage_alerts");
        connectionStore = new RequestCache("connectionAlertStorage_connection");
        requestParamStore = StorageManager.openStore("connectionAlertStorage_reqParams");
    }

    /**
     * A null connection counts as having no alert; otherwise only the settings store is consulted,
     * not the connection cache.
     */
    public boolean hasAlert(Connection connection) {
        return connection != null && alertStore.contains(connection.getNote());
    }

    public void removeAlert(Connection connection) {
        String prefId = connection.getNote();
        connectionStore.remove(prefId);
        alertStore.remove(prefId);
        requestParamStore.remove(prefId);

        // also remove entries stored under the reconstruction key
        prefId = connection.getReconstructionKey();
        connectionStore.remove(prefId);
        alertStore.remove(prefId);
        requestParamStore.remove(prefId);
    }

    /**
     * The request parameters are optional. The string read from requestParamStore may be absent
     * and is still handed to RequestParams.instantiate.
     */
    public final ReminderSettings loadAlert(String prefId) {
        if (prefId == null) {
            return null;
        }

        RequestCache.CacheEntry cached = connectionStore.get(prefId);
        String serializedAlert = alertStore.getString(prefId);

        // Both parts are required because ReminderSettings is built from the cached connection and
        // the serialized settings together.
        if (cached == null || serializedAlert == null) {
            return null;
        }

        Connection connection = cached.connection;
        return new ReminderSettings(connection,
                RequestParams.instantiate(JourneyRequest.class,
                        requestParamStore.getString(prefId)),
                serializedAlert);
    }

    /**
     * Rejects a ReminderSettings without a connection, because the connection's note is the key
     * under which all three stores are written.
     */
    public void saveAlert(ReminderSettings alert) {
        Connection connection = alert.connection;
        if (connection == null) {
            throw new IllegalArgumentException(
                    "Connection in ConnectionAlert must not be null");
        }
        String prefId = connection.getNote();

        connectionStore.put(new RequestCache.CacheEntry(
                prefId, alert.connection, null, alert.request));

        // Eighteen parts in fixed order, with booleans written as "1"/"0" and minute counts as
        // decimal text. loadAlert passes this same string to the ReminderSettings constructor, so
        // reordering parts changes what it receives.
        alertStore.put(prefId,
                concat(alert.reminderType.toString(),
                        alert.activeConnectionAlert ? "1" : "0",
                        alert.vibrate ? "1" : "0",
                        alert.sound ? "1" : "0",
                        alert.repeat ? "1" : "0",
                        alert.boardEnabled ? "1" : "0", "" + alert.boardMinutes,
                        alert.showOnLockScreen ? "1" : "0",
                        alert.showHeadsUp ? "1" : "0",
                        alert.transferEnabled ? "1" : "0", "" + alert.transferMinutes,
                        alert.changeEnabled ? "1" : "0", "" + alert.changeMinutes,
                        alert.notifyLastStop ? "1" : "0",
                        alert.leaveEnabled ? "1" : "0", "" + alert.leaveMinutes,
                        alert.checkOutEnabled ? "1" : "0", "" + alert.checkOutMinutes)
        );

        // The request key is written only when a request exists; loadAlert tolerates its absence.
        if (alert.request != null) {
            requestParamStore.put(prefId, alert.request.getKey());
        }
    }

    // joins the parts with "#=#"; no separator is added while the result is still empty
    private static String concat(String... parts) {
        String joined = "";
        for (String part : parts) {
            // Example: parts "A","1","0" give "A#=#1#=#0".
            if (joined.length() > 0) {
                joined = joined + "#=#";
            }
            joined = joined + part;
        }
        return joined;
    }
}
