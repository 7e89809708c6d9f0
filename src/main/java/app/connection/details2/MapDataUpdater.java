/*
 * Replaces a connection's overlay on a map. The screen's previous overlay, if any, is removed, a
 * new overlay for the connection is added and stored back on the screen, and the map zooms to it.
 */
package app.connection.details2;

import app.map.layer.MapOverlay;
import app.push.Connection;

import de.talnolor.maps.screen.BasicMapScreen;

public class MapDataUpdater implements Runnable {

    public final ConnectionDetailScreen screen;
    public final Connection request;
    public final BasicMapScreen mapScreen;

    public MapDataUpdater(ConnectionDetailScreen screen, BasicMapScreen mapScreen, Connection request) {
        this.screen = screen;
        this.mapScreen = mapScreen;
        this.request = request;
    }

    @Override
    public void run() {
        // Removing first means running this again leaves one overlay per screen rather than
        // stacking them.
        MapOverlay mapOverlay = screen.mapOverlay;
        if (mapOverlay != null) {
            mapScreen.removeMapData(mapOverlay);
        }
        screen.mapOverlay = mapScreen.addPoiMapData(request);
        mapScreen.zoomToMapDataWithOptions(screen.mapOverlay, true, null);
    }

}
