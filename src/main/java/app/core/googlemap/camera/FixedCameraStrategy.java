package app.core.googlemap.camera;

import android.content.Context;

import app.map.MapOverlayConfig;
import app.core.map.data.CameraState;
import app.map.api.MapOptions;
import app.map.layer.MapProvider;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;


/**
 * Places the camera at a fixed center, with optional bearing, tilt and zoom taken from the
 * options.
 */
public class FixedCameraStrategy extends CameraState implements CameraStrategy {
    public GeoPoint center;
    public MapOptions settings;

    public FixedCameraStrategy(GeoPoint center2, MapOptions settings2) {
        super(settings2.isRotationEnabled());
        this.center = center2;
        this.settings = settings2;
    }

    @Override
    public void applyCamera(Context context, MapProvider source, int width, int height, CameraUpdateCallback callback) {
        CameraPosition.a position = CameraPosition.y();
        LatLng latLng = new LatLng((double) this.center.getLatitude(), (double) this.center.getLongitude());
        position.a = latLng;
        if (this.settings.bearing != null) {
            position.d = this.settings.bearing.floatValue();
        }
        if (this.settings.tilt != null) {
            position.c = this.settings.tilt.floatValue();
        }
        // A negative zoom level is ignored and leaves the builder's default zoom.
        if (this.settings.zoomLevel != null && this.settings.zoomLevel.floatValue() >= 0.0f) {
            position.b = this.settings.zoomLevel.floatValue();
        }
        callback.onCameraUpdate(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(position.a()));
    }

    @Override
    public MapOverlayConfig getSource() {
        return this.settings.overlayConfig;
    }

    /**
     * Returns the bearing setting, or 0 when it is unset.
     */
    @Override
    public float getZoom() {
        Float x = this.settings.bearing;
        return x != null ? x.floatValue() : 0.0f;
    }

    @Override
    public GeoPoint getCenterPoint() {
        return this.center;
    }

    @Override
    public GeoPoint[] getPoints() {
        return this.settings.boundingPoints;
    }

    /**
     * Returns the tilt setting, or 0 when it is unset.
     */
    @Override
    public float getMinZoom() {
        Float x = this.settings.tilt;
        return x != null ? x.floatValue() : 0.0f;
    }

    /**
     * Returns the raw zoom level, which may be negative; unset gives 0.
     */
    @Override
    public float getMaxZoom() {
        Float x = this.settings.zoomLevel;
        return x != null ? x.floatValue() : 0.0f;
    }
}
