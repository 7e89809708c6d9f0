/*
 * Keeps one map layer of items from the shared store on a map screen. Only a fullscreen source
 * gets a selection listener. After that, each map selection rebuilds the layer from every item
 * currently in the store. mapData holds the overlay drawn last. RalneVikListObserver replaces it
 * too, so both paths remove the old overlay before adding a new one, which keeps at most one layer
 * on screen.
 */
package app.map.overlay2;

import app.map.layer.MapOverlay;
import app.map.layer.MapProvider;
import app.map.listener.MapSelectionListener;
import app.map.layers.model.LifecycleItem;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.List;

public class RalneVikOverlay {

    public final MapProvider source;
    public final BasicMapScreen mapScreen;
    /**
     * Overlay now on the screen, or null before the first draw; it is written both here and by
     * RalneVikListObserver.
     */
    public MapOverlay mapData;

    public RalneVikOverlay(MapProvider source, BasicMapScreen mapScreen) {
        this.source = source;
        this.mapScreen = mapScreen;
        if (source.isFullscreen()) {
            StoreUpdateListener listener = new StoreUpdateListener();
            mapScreen.selectionEvents.addListener(listener);
        }
    }

    public class StoreUpdateListener implements MapSelectionListener {
        @Override
        public void onItemSelected(LifecycleItem item) {
            if (mapData != null) {
                mapScreen.removeMapData(mapData);
            }
            List<RalneVikItem> items = RalneVikStore.getInstance().getAll();
            mapData = mapScreen.addRalneVikData(items);
        }
    }
}
