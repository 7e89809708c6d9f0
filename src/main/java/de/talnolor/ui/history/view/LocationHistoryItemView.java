/*
 * History row for a saved location, drawn by a LocationView from a HistoryLocationItem. After
 * binding, it asks a JourneyRequestScheduler for a location fix and uses it as the reference point
 * for the distance shown. Tapping toggles the favorite through HistoryRegistry, and deleting
 * records an event and removes the location from the location store.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.location.item.HistoryLocationItem;
import app.util.JourneyRequestScheduler;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.LocationView;

/**
 * A view for displaying a location in a HistoryView
 */
public class LocationHistoryItemView extends HistoryItemView<Location> {

    public LocationView locationView;

    public JourneyRequestScheduler scheduler;

    public LocationHistoryItemView(Context context) {
        // Goes through the two-argument constructor, so the layout is inflated once.
        this(context, null);
    }

    public LocationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public LocationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    @Override
    public void onItemClick(View item) {
        // Stores the inverse of the current favorite state.
        HistoryRegistry.setLocationFavorite(historyItem.getValue(), !historyItem.isFavorite());
    }

    @Override
    public void bindViews() {
        super.bindViews();
        locationView = findViewById(R.id.location_cell_view);
    }

    @Override
    public void onDelete() {
        // The event is recorded before the location is removed.
        Webbug.trackEvent("history-location-deleted");
        Location location = historyItem.getValue();
        HistoryRegistry.getLocationStore().remove(location);
    }

    public final void initLayout() {
        // Used on every setHistoryItem to request a location fix.
        scheduler = new JourneyRequestScheduler(getContext());
        inflateLayout(R.layout.haf_view_history_item);
    }

    @Override
    public void setHistoryItem(final HistoryEntry<Location> item) {
        super.setHistoryItem(item);
        final HistoryLocationItem locationItem = new HistoryLocationItem(getContext(), item);
        // The view model is shown first without a reference point; distance is filled in once the
        // fix arrives.
        locationView.setViewModel(locationItem);
        scheduler.execute(new LocationService.LocationFixListener() {
            @Override
            public void onLocation(LocationFix location) {
                // A null fix clears the reference point instead of keeping an earlier one.
                locationItem.referencePoint = location != null ? location.getGeoPoint() : null;
                if (locationView != null) {
                    // Refreshes only the favorite and distance parts, not the whole view model.
                    locationView.updateFavoriteAndDistance();
                }
            }
        });
    }

}
