/*
 * Completion callback for a Google Maps camera animation. onDone runs whether the animation
 * finishes or is cancelled, and only a finished animation schedules a DeferredRefresh through the
 * target's handler.
 */
package app.core.googlemap.listener;

import app.map.MapOverlayConfig;
import app.livemap.icons.DeferredRefresh;
import app.livemap.icons.MapCameraController;

import com.google.android.gms.maps.GoogleMap;

public class DelayedRunnableCallback implements GoogleMap.CancelableCallback {
    public final Runnable onDone;
    public final MapOverlayConfig target;

    public DelayedRunnableCallback(Runnable cameraHandler, MapOverlayConfig target, Runnable onDone) {
        this.target = target;
        this.onDone = onDone;
    }

    @Override
    public void onFinish() {
        finishAndNotify(target);
    }

    @Override
    public void onCancel() {
        // Passing null here means a cancelled animation still runs onDone but posts no delayed
        // refresh.
        finishAndNotify(null);
    }

    /**
     * Runs onDone first, then posts the refresh 300 ms later; a non-null target must be a
     * MapCameraController.CameraState.FinishCallback or the cast throws.
     */
    public final void finishAndNotify(MapOverlayConfig target) {
        Runnable runnable = this.onDone;
        if (runnable != null) {
            runnable.run();
        }
        if (target != null) {
            MapCameraController.CameraState.FinishCallback callback = (MapCameraController.CameraState.FinishCallback) target;
            callback.handler.postDelayed(new DeferredRefresh(callback.state, callback.target), 300);
        }
    }
}
