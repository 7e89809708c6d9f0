package app.core.maps.animation;

import com.google.android.gms.maps.GoogleMap;

import app.livemap.icons.DeferredRefresh;
import app.livemap.icons.MapCameraController;
import app.map.MapOverlayConfig;

/**
 * Ends an animated camera move of the Google map: like the map view's scroller, a finished
 * animation posts the final move of the live map camera state that requested it (300 ms later),
 * then the move's own completion runs; a cancelled animation only runs the completion.
 */
public class CameraAnimationCallback implements GoogleMap.CancelableCallback {
    public final Runnable move;
    public final MapOverlayConfig source;
    public final Runnable onDone;

    public CameraAnimationCallback(Runnable move, MapOverlayConfig source, Runnable onDone) {
        this.move = move;
        this.source = source;
        this.onDone = onDone;
    }

    @Override
    public void onFinish() {
        if (source instanceof MapCameraController.CameraState.FinishCallback) {
            MapCameraController.CameraState.FinishCallback callback = (MapCameraController.CameraState.FinishCallback) source;
            callback.handler.postDelayed(new DeferredRefresh(callback.state, callback.target), 300);
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void onCancel() {
        if (onDone != null) {
            onDone.run();
        }
    }
}
