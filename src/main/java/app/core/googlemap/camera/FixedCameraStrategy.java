/*
 * Places the camera at one fixed centre point, applying bearing, tilt and zoom from MapOptions
 * when they are set. It also serves as a LayerItem that reports that centre and the settings'
 * bounding points. The camera update is built and delivered synchronously inside applyCamera,
 * which does not use the context, provider or view size passed to it.
 */
package app.core.googlemap.camera;

import android.content.Context;

import app.map.MapOverlayConfig;
import app.map.layers.model.LayerItem;
import app.map.api.MapOptions;
import app.map.layer.MapProvider;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;


public class FixedCameraStrategy extends LayerItem implements CameraStrategy {
    public GeoPoint center;
    public MapOptions settings;

    public FixedCameraStrategy(GeoPoint center, MapOptions settings) {
        // The rotation flag from the settings is handed to the LayerItem base before the fields
        // are set.
        super(settings.isRotationEnabled());
        this.center = center;
        this.settings = settings;
    }

    @Override
    public void applyCamera(Context context, MapProvider source, int width, int height, CameraUpdateCallback callback) {
        CameraPosition.Builder position = CameraPosition.builder();
        LatLng latLng = new LatLng(this.center.getLatitude(), this.center.getLongitude());
        position.target(latLng);
        if (this.settings.bearing != null) {
            position.bearing(this.settings.bearing.floatValue());
        }
        if (this.settings.tilt != null) {
            position.tilt(this.settings.tilt.floatValue());
        }
        // A negative zoom, e.g. -1, is ignored just like a null one, so the builder gets no zoom
        // value.
        if (this.settings.zoomLevel != null && this.settings.zoomLevel.floatValue() >= 0.0f) {
            position.zoom(this.settings.zoomLevel.floatValue());
        }
        callback.onCameraUpdate(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position.build()));
    }

    @Override
    public MapOverlayConfig getSource() {
        return this.settings.overlayConfig;
    }

    @Override
    public float getZoom() {
        Float x = this.settings.bearing;
        return x != null ? x.floatValue() : 0.0f;
    }

    @Override
    public GeoPoint getPoint() {
        return this.center;
    }

    @Override
    public GeoPoint[] getPoints() {
        return this.settings.boundingPoints;
    }

    @Override
    public float getMinZoom() {
        Float x = this.settings.tilt;
        return x != null ? x.floatValue() : 0.0f;
    }

    @Override
    public float getMaxZoom() {
        Float x = this.settings.zoomLevel;
        return x != null ? x.floatValue() : 0.0f;
    }
}
