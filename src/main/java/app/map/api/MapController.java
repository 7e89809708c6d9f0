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

/**
 * Map operations used by the layers; every coordinate passes through GeoPoint and markers come
 * back as MarkerInfoHost handles.
 */
public interface MapController {

    /**
     * The callback receives map events; setting it again takes the place of the earlier listener
     * as far as the interface says nothing else.
     */
    void setMapCallback(MapEventListener mapCallback);

    void addLayer(MapLayer p0);

    void updateLayer(MapLayer p0);

    void removeLayer(MapLayer p0);

    GeoPoint getCenter();

    void setIndoorEnabled(boolean p0);

    void setMyLocationEnabled(boolean p0);

    void bringToFront();

    void zoom(MapOptions p0);

    MarkerInfoHost addMarker(LiveMapItem p0);

    MarkerInfoHost addMarker(MapMarker p0);

    void removeMarker(Segment p0);

    void removeMarker(Location p0);

    void addMapData(MapOverlay p0);

    void removeMapData(MapOverlay p0);

    boolean hasMapData(MapOverlay p0);

    int getNumMapLines();

    /**
     * Converts a geo point to screen pixels, with a second Point argument that can receive the
     * result.
     */
    Point toPixels(GeoPoint p0, Point p1);

    /**
     * Converts screen pixel coordinates back to a geo point.
     */
    GeoPoint fromPixels(float p0, float p1);

    void setPadding(int p0, int p1, int p2, int p3);

    void clear();

    void setMapMode(MapType p0);

    float getZoomLevel();

    void resetViewport();

    int getStatusCode();

    boolean isMapLoaded();

    boolean isInfoWindowEnabled();

    void setInfoWindowEnabled(boolean p0);

    boolean isRotationEnabled();

    boolean isTiltEnabled();

    /**
     * Chooses between a fixed bearing and one that follows the device compass.
     */
    void setBearingUpdateMode(BearingMode p0);

    Fragment getMapFragment();

    List<Location> getAddedLocations();
}
