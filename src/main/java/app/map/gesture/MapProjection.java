package app.map.gesture;

import android.graphics.Point;

import de.talnolor.data.GeoPoint;

/**
 * Super interface for the specific implementations of map projections. 
 *
 */
public interface MapProjection {

    GeoPoint screenToGeo(float x, float y);

    GeoPoint screenToGeoAtZoom(float x, float y, int zoom);

    Point geoToScreen(GeoPoint geoPoint, Point pointReuse);

    Point geoToScreenAtZoom(GeoPoint geoPoint, Point pointReuse, int zoomLevel);
}
