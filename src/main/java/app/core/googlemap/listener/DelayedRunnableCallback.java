package app.core.googlemap.listener;

import app.map.MapOverlayConfig;
import app.livemap.icons.DeferredRefresh;
import app.core.map.view.MapContentHandler;

import de.talnolor.googlemap.component.GoogleMapComponent;

import h.c.a.b.g.b;

/**
 * Callback that runs an optional completion action and then, when a target is given, schedules a
 * deferred refresh on its owner's handler.
 */
public class DelayedRunnableCallback implements b.a {
    public final Runnable onDone;
    public final MapOverlayConfig target;

    public DelayedRunnableCallback(GoogleMapComponent.CameraHandler cameraHandler, MapOverlayConfig target2, Runnable onDone2) {
        this.target = target2;
        this.onDone = onDone2;
    }

    /**
     * Runs onDone first, then posts the refresh 300 ms later; a non-null target must be a
     * MapContentHandler.Loader.Callback or the cast throws.
     */
    public final void finishAndNotify(MapOverlayConfig target2) {
        Runnable runnable = this.onDone;
        if (runnable != null) {
            runnable.run();
        }
        if (target2 != null) {
            MapContentHandler.Loader.Callback callback = (MapContentHandler.Loader.Callback) target2;
            callback.parent.owner.handler.postDelayed(new DeferredRefresh(callback), 300);
        }
    }
}
