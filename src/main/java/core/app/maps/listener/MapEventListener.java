/*
 * Turns the MapEventAdapter callbacks into event objects and forwards them to four empty hooks, so
 * subclasses override the hooks rather than the adapter methods. onItemSelected receives both
 * LocationItem and LiveItem selections, so an override that treats them differently has to check
 * the item's type. No method here calls onCameraMoveStarted.
 */
package core.app.maps.listener;

import app.map.layers.model.LayerItem;
import app.map.layers.model.LiveItem;
import app.map.layers.model.LocationItem;
import app.map.layers.model.PointItem;
import app.map.listener.MapEventAdapter;

import core.app.maps.events.CameraIdleEvent;
import core.app.maps.events.CameraMoveEvent;
import core.app.maps.events.ItemSelectEvent;
import core.app.maps.events.MapClickEvent;

/**
 * Map listener that receives the camera, click and selection events of a map screen as event
 * objects; subclasses override only the callbacks they need.
 * The map components report an idle camera through onOverlayClick (a layer item holding the
 * center and the camera options), a click on the map through onPointClick, and a selected
 * location or journey through onRegionClick and onTrackSelected.
 */
public abstract class MapEventListener extends MapEventAdapter {

    public void onItemSelected(ItemSelectEvent item) {
    }

    public void onCameraMoveStarted(CameraMoveEvent event) {
    }

    public void onCameraIdle(CameraIdleEvent event) {
    }

    public void onMapClick(MapClickEvent event) {
    }

    @Override
    public void onOverlayClick(LayerItem overlay) {
        // The camera item keeps its zoom level as the max zoom; getZoom reports the bearing.
        onCameraIdle(new CameraIdleEvent(overlay.getPoint(), overlay.getMaxZoom()));
    }

    @Override
    public void onPointClick(PointItem marker) {
        // Every point click becomes a map click, whatever the marker.
        onMapClick(new MapClickEvent(marker));
    }

    @Override
    public void onRegionClick(LocationItem marker) {
        onItemSelected(new ItemSelectEvent(marker));
    }

    @Override
    public void onTrackSelected(LiveItem routeItem) {
        onItemSelected(new ItemSelectEvent(routeItem));
    }
}
