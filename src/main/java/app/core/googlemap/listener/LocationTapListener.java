/*
 * Decides, once a device location fix arrives, whether a map tap hit the device location marker. A
 * tap within touch slop plus marker radius, measured in screen pixels, starts a reverse lookup of
 * the fix and reports the found location as a region click to the component's callback. Every
 * other case, including a missing callback or map, goes back to the component as an ordinary map
 * click at the tapped position.
 */
package app.core.googlemap.listener;

import android.graphics.Point;
import android.view.ViewConfiguration;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.location.geocode.WeakLocationCallback;
import app.map.layers.model.LocationItem;
import app.map.listener.MapEventListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.googlemap.R;
import de.talnolor.googlemap.component.GoogleMapComponent;

public class LocationTapListener implements LocationService.LocationFixListener {
    public final LatLng position;
    public final GoogleMapComponent.MapClickListener mapComponent;

    public LocationTapListener(GoogleMapComponent.MapClickListener component, LatLng position) {
        this.mapComponent = component;
        this.position = position;
    }

    @Override
    public void onLocation(LocationFix locationFix) {
        GoogleMap gm = mapComponent.component.getGoogleMap();

        // Without an event callback no one can receive a region click, and without a map no pixel
        // test is possible, so the tap is treated as a plain map click.
        if (mapComponent.component.callback == null || gm == null) {
            mapComponent.onMapClick(position);
            return;
        }

        boolean tapped = isMarkerTapped(mapComponent, locationFix, position);
        if (tapped) {
            // a device location marker has been tapped
            GeoPoint origin = locationFix.getGeoPoint();

            // The looked-up location reaches the component's callback as the object passed to
            // onDeliver, which is cast to MapEventListener and given a LocationItem.
            mapComponent.component.reverseLookupService.lookupAsync(origin, 98, new WeakLocationCallback(mapComponent.component.callback) {
                @Override
                public void onDeliver(Object o, Location location) {
                    ((MapEventListener) o).onRegionClick(new LocationItem(location));
                }
            });
        } else {
            mapComponent.onMapClick(position);
        }
    }

    /**
     * Returns false for a null tap point or fix, a missing map, or a disabled my-location layer;
     * otherwise it compares the on-screen pixel distance with the allowed radius.
     */
    private static boolean isMarkerTapped(
            GoogleMapComponent.MapClickListener component, LocationFix position, LatLng point
    ) {
        if (point == null || position == null || component.component.getGoogleMap() == null) {
            return false;
        }

        GoogleMap googleMap = component.component.getGoogleMap();
        boolean enabled = googleMap.isMyLocationEnabled();
        if (!enabled) {
            return false;
        }

        GeoPoint userPos = position.getGeoPoint();
        GeoPoint tappedPosition = new GeoPoint(point.latitude, point.longitude);

        Point userPixel = component.component.toPixels(userPos, null);
        Point mapPixel = component.component.toPixels(tappedPosition, null);

        int dx = Math.abs(userPixel.x - mapPixel.x);
        int dy = Math.abs(userPixel.y - mapPixel.y);
        double distance = Math.sqrt(dx * dx + dy * dy);

        int touchSlop = ViewConfiguration.get(component.component.context).getScaledTouchSlop();
        int markerRadius = component.component.context.getResources().getDimensionPixelSize(R.dimen.haf_map_location_marker_radius);

        // E.g. dx 30 and dy 40 give 50 px; with a touch slop of 24 and a marker radius of 30 the
        // limit is 54, so the tap counts.
        return distance <= touchSlop + markerRadius;
    }
}
