/*
 * Handed to a ListenerList so that each registered listener is told, through onRegionRemoved, that
 * the stored LocationItem was removed; every listener in that list must be a MapEventListener or
 * the cast throws ClassCastException.
 */
package app.map.ui;

import app.map.listener.MapEventListener;
import app.map.layers.model.LocationItem;
import app.util.ListenerList;

public final class DownloadConsumer implements ListenerList.ItemConsumer {
    @Override
    public final void accept(Object listener) {
        LocationItem item = locationItem;
        ((MapEventListener) listener).onRegionRemoved(item);
    }

    private final LocationItem locationItem;

    public DownloadConsumer(LocationItem locationItem) {
        this.locationItem = locationItem;
    }
}
