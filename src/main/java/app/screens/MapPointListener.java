/*
 * Handles one location fix for a LocationSearchFragment: a non-null fix is posted to the main
 * thread as a ResultNotifier for the fragment's adapter with the fix's GeoPoint.
 */
package app.screens;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.locationsearch.ResultNotifier;
import app.util.AppUtils;

public class MapPointListener implements LocationService.LocationFixListener {

    public final LocationService mapView;
    public final LocationSearchFragment owner;

    public MapPointListener(LocationSearchFragment owner, LocationService mapView) {
        this.owner = owner;
        this.mapView = mapView;
    }

    @Override
    public void onLocation(LocationFix fix) {
        if (fix != null) {
            AppUtils.runOnMainThread(new ResultNotifier(owner.adapter, fix.getGeoPoint()));
        }
        // Stops the fragment's request even for a null fix, so one callback ends the session.
        mapView.stopSession(owner.locationRequest);
    }
}
