/*
 * Implements every MapEventListener callback with an empty body, so a subclass overrides only the
 * events it cares about.
 */
package app.map.listener;

import map.livemap.MarkerInfoHost;
import app.map.layers.model.LayerItem;
import app.map.layers.model.LiveItem;
import app.map.layers.model.LocationItem;
import app.map.layers.model.PointItem;

/**
 * Adding a method to MapEventListener needs an empty override here too, or this class and its
 * subclasses stop compiling.
 */
public class MapEventAdapter implements MapEventListener {

    @Override
    public void onMapStateChanged() {

    }

    @Override
    public void onOverlayClick(LayerItem overlay) {

    }

    @Override
    public void onPointClick(PointItem marker) {

    }

    @Override
    public void onTrackSelected(LiveItem routeItem) {

    }

    @Override
    public void onRegionClick(LocationItem marker) {

    }

    @Override
    public void onPointMoved(MarkerInfoHost markerInfo, PointItem marker) {

    }

    @Override
    public void onMapClosed() {

    }

    @Override
    public void onPointRemoved(PointItem pointItem) {

    }

    @Override
    public void onRegionRemoved(LocationItem locationItem) {

    }

}
