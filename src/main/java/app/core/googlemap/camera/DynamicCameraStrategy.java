/*
 * Chooses the map camera from MapOptions. The result is either a box fitted around the bounding
 * points, or a single position with optional bearing, tilt and zoom, centred on a location fix or
 * on the one bounding point. applyCamera first cancels any earlier location request. It then
 * either answers at once with buildBounds or starts a location task whose listener later sends the
 * update to the callback. The listener reads the shared settings object again when the fix
 * arrives, so changes made in between take effect.
 */
package app.core.googlemap.camera;

import android.content.Context;

import app.search.t2.CancellableTask;
import app.format.UiHelpers;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.map.MapOverlayConfig;
import app.map.api.MapOptions;
import app.map.layer.MapProvider;
import app.talnolor.hcihelper.HciHelper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.BoundingBox;


import java.lang.ref.WeakReference;

public class DynamicCameraStrategy implements CameraStrategy {
    /**
     * Held weakly so the strategy does not keep the pending location task alive; get() returns
     * null once the task is cleared or collected.
     */
    public WeakReference<CancellableTask> activeTask = new WeakReference<>(null);
    public MapOptions settings;

    public DynamicCameraStrategy(MapOptions settings) {
        this.settings = settings;
    }

    @Override
    public void applyCamera(final Context context, final MapProvider provider, final int width, final int height, final CameraUpdateCallback callback) {
        // A new call supersedes the previous one, so the old location task is cancelled before it
        // can deliver a stale camera after this one.
        CancellableTask task = this.activeTask.get();
        if (task != null) {
            task.cancel();
            this.activeTask.clear();
        }
        // The location path is taken when tilt is on or there is exactly one bounding point; with
        // tilt off and any other number of points, the update is built synchronously below.
        if (this.settings.isTiltEnabled() || (this.settings.boundingPoints != null && this.settings.boundingPoints.length == 1)) {
            CancellableTask request = UiHelpers.getLocationProvider(context).createTask(new LocationService.LocationFixListener() {
                @Override
                public void onLocation(LocationFix fix) {
                    CameraPosition.Builder pos = CameraPosition.builder();
                    // With tilt on and a fix, a device position outside the provider's box falls
                    // back to showing the whole box; a null fix skips both tilt branches.
                    if (DynamicCameraStrategy.this.settings.isTiltEnabled() && fix != null && !((HciHelper) null).isInsideBox(fix.getGeoPoint(), provider.getBoundingBox())) {
                        // the current location lies outside the map area, show the whole area instead
                        BoundingBox box = provider.getBoundingBox();
                        // The box limits are in micro degrees (as isInsideBox reads them), so they
                        // are scaled to degrees and the shown area matches the box.
                        LatLng southWest = new LatLng(box.getMinLatitude() / 1E6, box.getMinLongitude() / 1E6);
                        LatLng northEast = new LatLng(box.getMaxLatitude() / 1E6, box.getMaxLongitude() / 1E6);
                        callback.onCameraUpdate(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWest, northEast), 0));
                        return;
                    } else if (DynamicCameraStrategy.this.settings.isTiltEnabled() && fix != null) {
                        GeoPoint point = fix.getGeoPoint();
                        pos.target(new LatLng(point.getLatitude(), point.getLongitude()));
                    } else if (DynamicCameraStrategy.this.settings.boundingPoints == null || DynamicCameraStrategy.this.settings.boundingPoints.length != 1) {
                        callback.onCameraUpdate(DynamicCameraStrategy.this.buildBounds(width, height));
                        return;
                    } else {
                        // Single bounding point, e.g. tilt off with one point, or tilt on but the
                        // fix was null.
                        GeoPoint point = DynamicCameraStrategy.this.settings.boundingPoints[0];
                        pos.target(new LatLng(point.getLatitude(), point.getLongitude()));
                    }
                    // Bearing, tilt and zoom are each applied only when set, so unset ones stay
                    // unset in the builder.
                    if (DynamicCameraStrategy.this.settings.bearing != null) {
                        pos.bearing(DynamicCameraStrategy.this.settings.bearing.floatValue());
                    }
                    if (DynamicCameraStrategy.this.settings.tilt != null) {
                        pos.tilt(DynamicCameraStrategy.this.settings.tilt.floatValue());
                    }
                    if (DynamicCameraStrategy.this.settings.zoomLevel != null) {
                        pos.zoom(DynamicCameraStrategy.this.settings.zoomLevel.floatValue());
                    }
                    callback.onCameraUpdate(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(pos.build()));
                }
            });
            // The task is started and then remembered so the next applyCamera call can cancel it.
            request.run();
            this.activeTask = new WeakReference<>(request);
            return;
        }
        callback.onCameraUpdate(buildBounds(width, height));
    }

    @Override
    public boolean canAnimate() {
        // Animation is allowed exactly when rotation is enabled in the settings.
        return this.settings.isRotationEnabled();
    }

    /**
     * Returns a bounds update around all non-null bounding points, or null when there are fewer
     * than two points.
     */
    public final com.google.android.gms.maps.CameraUpdate buildBounds(int width, int height) {
        if (this.settings.boundingPoints != null && this.settings.boundingPoints.length > 1) {
            // Padding defaults to 10% of the smaller view side, e.g. 1080x1920 gives 108 px; a
            // non-null markerColor replaces it with its int value.
            double defaultPadding = Math.min((double) width * 0.1d, (double) height * 0.1d);
            if (this.settings.markerColor != null) {
                defaultPadding = (double) this.settings.markerColor.intValue();
            }
            // The start values lie outside any valid latitude or longitude, so the first non-null
            // point sets all four limits.
            double latNE = -2.147483648E9d;
            double lngSW = 2.147483647E9d;
            double lonNE = -2.147483648E9d;
            double latSW = 2.147483647E9d;
            // Null entries are skipped; e.g. points (48.1, 11.5) and (48.2, 11.4) give south-west
            // (48.1, 11.4) and north-east (48.2, 11.5).
            for (GeoPoint p : this.settings.boundingPoints) {
                if (p != null) {
                    latSW = Math.min(latSW, p.getLatitude());
                    lngSW = Math.min(lngSW, p.getLongitude());
                    latNE = Math.max(latNE, p.getLatitude());
                    lonNE = Math.max(lonNE, p.getLongitude());
                }
            }
            return com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(latSW, lngSW), new LatLng(latNE, lonNE)), (int) defaultPadding);
        }
        return null;
    }

    @Override
    public MapOverlayConfig getSource() {
        return this.settings.overlayConfig;
    }
}
