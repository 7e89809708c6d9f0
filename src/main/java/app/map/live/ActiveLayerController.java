/*
 * Walks one list of layers in order, adding each to the map controller or removing each from it.
 * Nothing records whether the layers are on the map, so two add calls in a row hand every layer
 * over twice.
 */
package app.map.live;

import app.map.MapLayer;
import app.map.api.MapController;

import java.util.List;

/**
 * The layers active on a map screen: taken off the map while the screen is paused and put back
 * when it resumes.
 */
public class ActiveLayerController {

    public final MapController mapComponent;
    public final List<MapLayer> activeLayers;

    public ActiveLayerController(MapController mapComponent, List<MapLayer> activeLayers) {
        this.mapComponent = mapComponent;
        this.activeLayers = activeLayers;
    }

    public void addActiveLayers() {
        for (MapLayer layer : activeLayers) {
            mapComponent.addLayer(layer);
        }
    }

    public void removeActiveLayers() {
        for (MapLayer layer : activeLayers) {
            mapComponent.removeLayer(layer);
        }
    }
}
