/*
 * Receives a location fix for the model of one location view. It stores the fix's geo point as the
 * model's reference point and then refreshes the favorite and distance shown by the owning
 * observer's view.
 */
package app.stationtable;

import app.location.map.LocationModel;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;

public class LocationCallback implements LocationService.LocationFixListener {
    public final LocationViewObserver owner;
    public final LocationModel viewModel;

    public LocationCallback(LocationViewObserver owner, LocationModel viewModel) {
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public void onLocation(LocationFix fix) {
        // A null fix keeps the previous reference point, but the view is still refreshed.
        if (fix != null) {
            viewModel.referencePoint = fix.getGeoPoint();
        }
        // refresh the view
        this.owner.view.updateFavoriteAndDistance();
    }
};
