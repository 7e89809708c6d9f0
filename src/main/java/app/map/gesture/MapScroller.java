package app.map.gesture;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import app.map.MapOverlayConfig;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class MapScroller {
    public final MapView mapView;
    public final Handler handler;
    public final MapTransform transform;

    public MapScroller(MapView mapView, MapTransform transform){
         this.mapView = mapView;
         this.handler = new Handler(Looper.getMainLooper());
         this.transform = transform;
    }

    /**
     * animation to center the map on a certain point.
     * @param center the point to center at
     * @param callback callback to execute after animation has stopped
     */
    public void animateTo(GeoPoint center, MapOverlayConfig callback) {
        // The scroll starts from the current scroll offset and runs the delta to the target
        // point's screen position at the target zoom.
        Point current = new Point(mapView.getScrollX(), mapView.getScrollY());

        MapProjection projection = mapView.projection;
        int zoom = mapView.getTargetZoom();
        // The target zoom is used instead of the current zoom so a running zoom animation lands on
        // the right point.
        Point newP = ((MercatorProjection) projection).geoToScreenAtZoom(center, null, zoom);

        mapView.setMapAnimationCallback(callback);
        transform.scroller.startScroll(current.x, current.y, newP.x - current.x,  newP.y - current.y);
        mapView.postInvalidate();
    }

    /**
     * centers the map on a point. If the map view has no width yet, the centering is tried once more after 1000 ms.
     * @param point the point to center on.
     */
    public void centerWhenReady(final GeoPoint point) {
        // Only the width is checked here; centerOn also checks the height, and if the view is
        // still unsized after the delay that call returns false without another retry.
        if (mapView.getWidth() <= 0) {
            Runnable centerRunnable = new Runnable() {
                @Override
                public void run() {
                    centerOn(point);
                }
            };
            // map size is not known yet, try again in 1000 ms
            handler.postDelayed(centerRunnable, 1000);
        } else {
            centerOn(point);
        }
    }

    /**
     * center the map on a certain point.
     * @param point the point to center at
     * @return false if the map view has no size yet
     */
    public final boolean centerOn(GeoPoint point) {
        // Without a layout size the projection cannot give a useful position, so nothing is
        // scrolled.
        if ((mapView.getWidth() <= 0) || (mapView.getHeight() <= 0)) {
            return false;
        }

        MapProjection projection = mapView.projection;
        int zoom = mapView.getTargetZoom();
        Point newP = ((MercatorProjection) projection).geoToScreenAtZoom(point, null, zoom);
        mapView.scrollTo(newP.x, newP.y);

        return true;
    }

}
