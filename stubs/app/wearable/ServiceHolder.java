/*
 * Stand-in for the watch sync client (the wearable companion app and its data layer can't be
 * had here). No watch is ever connected: the calls that would send favourites, home location,
 * take-me-there destinations and saved connections to the watch send nothing.
 */
package app.wearable;

import android.content.Context;

public final class ServiceHolder {

    public static ServiceHolder instance;
    public static ServiceHolder wearableSync;
    public static ServiceHolder service;

    public ServiceHolder(Context context) {
        wearableSync = this;
        service = this;
    }

    public static void sync() {
    }

    public static void reset() {
    }

    public void sync(Object item, Object callback) {
    }

    public void syncDeleted(String key, String iconKey, Object callback) {
    }

    public void clearHomeLocation(Object callback) {
    }

    public void updateHomeLocation(Object location, Object callback) {
    }

    public void sendUpdate(Object connection, Object callback) {
    }

    public void updateEntry(Object entry, Object callback) {
    }

    public void removeEntry(String key, Object callback) {
    }
}
