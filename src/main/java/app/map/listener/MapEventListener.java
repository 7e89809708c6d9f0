/*
 * Declares the map events an observer can receive: state changes, clicks on overlays, points and
 * regions, track selection, point moves and removals, and map closing. Implementers must supply
 * all nine methods; MapEventAdapter gives empty defaults.
 */
package app.map.listener;

import map.livemap.MarkerInfoHost;
import app.map.layers.model.LayerItem;
import app.map.layers.model.LiveItem;
import app.map.layers.model.LocationItem;
import app.map.layers.model.PointItem;

public interface MapEventListener {

    void onMapStateChanged();

    void onOverlayClick(LayerItem overlay);

    void onPointClick(PointItem marker);

    void onTrackSelected(LiveItem routeItem);

    void onRegionClick(LocationItem marker);

    void onPointMoved(MarkerInfoHost markerInfo, PointItem marker);

    void onMapClosed();

    void onPointRemoved(PointItem pointItem);

    void onRegionRemoved(LocationItem locationItem);

}
