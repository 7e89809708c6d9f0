/*
 * Fits the map to the current request's start and target. Whichever of the two locations are set
 * become the bounding points of a MapOptions with rotation enabled, and that update is applied to
 * the map.
 */
package app.connection.details2;

import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.map.api.MapOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.ArrayList;

public class MapPointsRunnable implements Runnable {

    public final ConnectionRequestFragment overview;
    public final BasicMapScreen mapScreen;

    public MapPointsRunnable(ConnectionRequestFragment overview, BasicMapScreen map) {
        this.overview = overview;
        mapScreen = map;
    }

    @Override
    public void run() {
        JourneyRequest connectionRequest = ConnectionRequestManager.currentRequest;

        // Capacity 2 matches the most points this method adds, one for the start and one for the
        // target.
        ArrayList<GeoPoint> geoPoints = new ArrayList<>(2);
        Location start = connectionRequest.startLocation;
        if (start != null) {
            geoPoints.add(start.getPoint());
        }

        Location target = connectionRequest.target;
        if (target != null) {
            geoPoints.add(target.getPoint());
        }

        // No update is sent when neither location is set or when there is no map. With only one
        // location set, the bounds hold a single point. With both set, they hold start then
        // target.
        if (!geoPoints.isEmpty() && mapScreen != null) {
            MapOptions mapOptions = new MapOptions();
            mapOptions.setRotationEnabled(true);

            mapOptions.boundingPoints = geoPoints.toArray(new GeoPoint[0]);
            mapScreen.applyMapUpdate(mapOptions);
        }
    }

}
