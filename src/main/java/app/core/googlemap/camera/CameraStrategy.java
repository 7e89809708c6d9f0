/*
 * Contract for turning a map provider and view size into a Google Maps camera update, which is
 * delivered through a callback.
 */
package app.core.googlemap.camera;

import android.content.Context;

import app.map.MapOverlayConfig;
import app.map.layer.MapProvider;

public interface CameraStrategy {
    void applyCamera(Context context, MapProvider source, int width, int height, CameraUpdateCallback callback);

    boolean canAnimate();

    MapOverlayConfig getSource();
}
