/*
 * Passes each location fix from the location service to the nearby locations flyout's adapter as
 * its geo point, or null, then redraws the list on the main thread.
 */
package app.map.flyout;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.util.AppUtils;

/**
 * Hands the current position to the list of the nearby locations flyout, so each entry shows its
 * distance from there; a null fix clears the position.
 */
public final class NearbyLocationCallback implements LocationService.LocationFixListener {

    public final NearbyLocationsFlyout flyout;

    public NearbyLocationCallback(NearbyLocationsFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onLocation(LocationFix fix) {
        // The position is stored before the redraw is posted, so the redraw sees the new value.
        flyout.adapter.setCurrentPosition(fix != null ? fix.getGeoPoint() : null);
        // The adapter does not notify itself; the fix may arrive off the main thread.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                flyout.adapter.notifyDataSetChanged();
            }
        });
    }
}
