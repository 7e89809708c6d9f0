/*
 * Feeds each location fix into the nearby-locations flyout's adapter, so its list redraws against
 * the newest position.
 */
package app.map.flyout;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;

public final class AdapterRefreshListener implements LocationService.LocationFixListener {

    public final NearbyLocationsFlyout flyout;

    public AdapterRefreshListener(NearbyLocationsFlyout nearbyLocationsFlyout) {
        this.flyout = nearbyLocationsFlyout;
    }

    @Override // app.location.tracking.LocationService.LocationFixListener
    public final void onLocation(LocationFix locationFix) {
        // A null fix clears the adapter's current position instead of keeping the previous one.
        this.flyout.adapter.setCurrentPosition(locationFix != null ? locationFix.getGeoPoint() : null);
        this.flyout.adapter.notifyDataSetChanged();
    }
}
