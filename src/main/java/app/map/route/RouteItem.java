/*
 * Layer item that exposes a position and the values held in MapOptions: the bounding points, the
 * maximum zoom from zoomLevel, and the rotation flag passed to the superclass. attachToMap does
 * nothing here; subclasses override it to fill in the options before they are read.
 */
package app.map.route;

import app.map.api.MapOptions;
import app.map.layers.model.LayerItem;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class RouteItem extends LayerItem {

    public MapOptions data;
    public GeoPoint position;

    public RouteItem(GeoPoint position, MapOptions data) {
        super(data.isRotationEnabled());
        this.position = position;
        this.data = data;
    }

    public void attachToMap(MapView mapView) {

    }

    @Override
    public float getZoom() {
        // An unset bearing counts as 0.
        return data.bearing != null ? data.bearing : 0;
    }

    @Override
    public GeoPoint[] getPoints() {
        return data.boundingPoints;
    }

    @Override
    public float getMinZoom() {
        return 0;
    }

    @Override
    public GeoPoint getPoint() {
        return position;
    }

    @Override
    public float getMaxZoom() {
        // This reflects zoomLevel as last written, for example by RouteZoomItem.attachToMap, so
        // the result depends on whether that ran first.
        return data.zoomLevel != null ? data.zoomLevel : 0;
    }
}
