/*
 * Carries camera and display settings as public nullable fields, with fluent setters that return
 * the same instance so calls chain, for example new MapOptions().setZoomLevel(12f).setTilt(30f).
 */
package app.map.api;

import app.map.MapOverlayConfig;

import de.talnolor.data.GeoPoint;

public class MapOptions {

    public Float tilt;
    public Float bearing;
    public GeoPoint[] boundingPoints;
    public Boolean tiltEnabled = false;
    public Boolean rotationEnabled = false;
    /**
     * Stays 14.5 unless setZoomLevel or a direct assignment replaces it.
     */
    public Float zoomLevel = 14.5f;
    public Integer markerColor;
    public Integer padding;
    public MapOverlayConfig overlayConfig;

    public MapOptions() {

    }

    public boolean isRotationEnabled() {
        // A null rotationEnabled counts as false.
        return rotationEnabled != null && rotationEnabled;
    }

    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    public MapOptions setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

    public MapOptions setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
        return this;
    }

    public MapOptions setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public MapOptions setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }
}
