/*
 * Receives location fixes and stores the geo point of each non-null fix as the favorite item's
 * reference point. It then asks the location view to refresh its favorite and distance display.
 */
package app.tariff;

import app.location.item.FavoriteToggleItem;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;

import de.talnolor.ui.view.LocationView;

public final class LocationCallback implements LocationService.LocationFixListener {
    public final FavoriteToggleItem locationItem;
    public final LocationView view;

    @Override
    public final void onLocation(LocationFix ll) {
        // Null fixes are ignored, so the previous reference point stays in place.
        if (ll != null) {
            locationItem.referencePoint = ll.getGeoPoint();
            view.updateFavoriteAndDistance();
        }
    }

    public LocationCallback(FavoriteToggleItem viewModel, LocationView header) {

        locationItem = viewModel;

        view = header;
    }
}
