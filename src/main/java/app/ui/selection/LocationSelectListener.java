package app.ui.selection;

import android.view.View;

import app.base.ScreenHost;
import c.a.r.cache.HistoryEntry;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import history.list.adapter.HistoryAdapter;

/**
 * Base handler for a location selected from the {@link HistoryAdapter}. Tracks the selection
 * and passes the location on to {@link #onLocationSelected(View, Location)}.
 */
public abstract class LocationSelectListener implements HistoryAdapter.HistoryItemClickListener<Location> {
    public ScreenHost host;

    /**
     * Leaves host null; subclasses using host need the other constructor.
     */
    public LocationSelectListener() {
    }

    public LocationSelectListener(ScreenHost host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View item, HistoryEntry<Location> entry) {
        // Favorite and plain history selections are tracked under different event names before the
        // subclass handles the location.
        boolean isFavorite = entry.isFavorite();
        String event = isFavorite ? "favorite-location-selected" : "history-location-selected";
        Webbug.trackEvent(event);

        onLocationSelected(item, entry.getValue());
    }

    public abstract void onLocationSelected(View item, Location entry);
}
