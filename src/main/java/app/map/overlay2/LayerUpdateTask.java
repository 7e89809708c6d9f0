/*
 * Swaps the indoor floor tile layer on the map screen for one built from the given RouteKey, and
 * is meant to be run as a Runnable.
 */
package app.map.overlay2;

import android.content.Context;

import app.map.overlay.UrlTemplateTileProvider;
import app.push.RouteKey;

import de.talnolor.maps.manager.IndoorMapLevelManager;

public class LayerUpdateTask implements Runnable {
    public final RouteKey source;
    public final IndoorMapLevelManager manager;

    public LayerUpdateTask(final IndoorMapLevelManager manager,
                           final RouteKey source) {
        this.manager = manager;
        this.source = source;
    }

    @Override
    public void run() {
        // The old floor layer is always removed first, so a null source simply clears the floor
        // layer.
        if (manager.floorProvider != null) {
            manager.mapScreen.mapComponent.removeLayer(manager.floorProvider);
            manager.floorProvider = null;
        }

        if (source != null) {
            Context context = manager.mapScreen.getContext();
            // Without a context no provider can be built, so the floor layer stays empty.
            if (context != null) {
                manager.floorProvider = new UrlTemplateTileProvider(source, context);
                manager.mapScreen.addLayer(manager.floorProvider);
            }
        }
    }
}
