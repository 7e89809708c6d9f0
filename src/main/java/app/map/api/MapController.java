/*
 * Declares the operations a map implementation offers to callers: attaching an event listener,
 * adding, updating and removing layers, markers and overlays, moving the camera, converting
 * between screen pixels and geographic points, and reading state such as zoom level, load status
 * and gesture settings. The interface holds no state; every behavior comes from whichever class
 * implements it.
 */
package app.map.api;

import android.graphics.Point;

import androidx.fragment.app.Fragment;

import app.map.MapMarker;
import app.map.LiveMapItem;
import app.map.MapLayer;
import app.map.MapType;
import app.map.layer.MapOverlay;
import app.map.listener.MapEventListener;
import map.livemap.MarkerInfoHost;
import app.push.Segment;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;

public interface MapController {

    void setMapCallback(MapEventListener mapCallback);

    void addLayer(MapLayer layer);

    void updateLayer(MapLayer layer);

    void removeLayer(MapLayer layer);

    GeoPoint getCenter();

    void setIndoorEnabled(boolean enabled);

    void setMyLocationEnabled(boolean enabled);

    void bringToFront();

    /**
     * The MapOptions argument carries zoom level, tilt, bearing, bounding points and padding
     * together in one object.
     */
    void zoom(MapOptions options);

    MarkerInfoHost addMarker(LiveMapItem marker);

    MarkerInfoHost addMarker(MapMarker marker);

    void removeMarker(Segment segment);

    void removeMarker(Location location);

    void addMapData(MapOverlay mapData);

    void removeMapData(MapOverlay mapData);

    boolean hasMapData(MapOverlay mapData);

    int getNumMapLines();

    Point toPixels(GeoPoint geoPoint, Point reuse);

    GeoPoint fromPixels(float x, float y);

    void setPadding(int left, int top, int right, int bottom);

    void clear();

    void setMapMode(MapType type);

    float getZoomLevel();

    void resetViewport();

    int getStatusCode();

    boolean isMapLoaded();

    boolean isInfoWindowEnabled();

    void setInfoWindowEnabled(boolean enabled);

    boolean isRotationEnabled();

    boolean isTiltEnabled();

    /**
     * Takes one of the two BearingMode values, REGULAR or ACTIVE_COMPASS.
     */
    void setBearingUpdateMode(BearingMode mode);

    Fragment getMapFragment();

    List<Location> getAddedLocations();
}
