/*
 * Handles one-finger map gestures: taps, double taps, scrolls and flings. Most handlers first
 * clear the map view's animation callback through resetMapView and take a reversed overlay
 * snapshot. Scroll distances and fling velocities are rotated back by the shared transform's
 * rotation so they move the map along unrotated axes, while tap events are mapped through the
 * transform's matrix before projection. A single tap goes to the overlays first and reaches the
 * map tap listener only if none accepts it.
 */
package app.map.gesture;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.map.overlay4.MapOverlay;
import app.map.overlay4.OverlayList;
import app.map.overlay4.RedrawTask;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.haconmap.view.MapView;

public class MapGestureListener implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {

    public final MapView mapView;
    public final MapScroller scroller;
    public final MapTransform transform;

    public MapGestureListener(MapView mapView, MapTransform transform){
        this.mapView = mapView;
        scroller = mapView.gestureHandler;
        this.transform = transform;
    }

    /**
     * Rotates a vector by minus the map rotation, so screen-space distances and velocities follow
     * the unrotated map; with rotation 90, (10, 0) becomes about (0, -10).
     */
    public final float[] rotatePoint(final float x, final float y){
        float[] res = new float[]{x,y};

        Matrix rot = new Matrix();
        rot.setRotate(-1f*transform.rotation);
        rot.mapPoints(res);
        return res;
    }

    /**
     * Clears the animation callback before returning the view, so each call through here also
     * drops a callback set by MapScroller.animateTo.
     */
    public final MapView resetMapView(){
        mapView.setMapAnimationCallback(null);
        return mapView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A rotated map is handled on a copy, because MotionEvent.transform changes the event in
        // place; the detector's event is left as delivered.
        MotionEvent event = e;
        if (transform.rotation != 0) {
            event = MotionEvent.obtain(event);
            event.transform(transform.matrix);
        }

        // overlays take no part in this gesture
        OverlayList ovm = resetMapView().overlayManager;
        resetMapView();
        ovm.snapshotReversed();

        // The tapped point becomes the center the scroller pans to; the pan starts whether or not
        // the zoom step below does.
        GeoPoint center = ((MercatorProjection) resetMapView().projection)
                .screenToGeo((int)event.getX(), (int)event.getY());
        scroller.animateTo(center, null);

        // zoom in by one level unless the maximum is reached or a zoom animation is running
        MapView zoomView = scroller.mapView;
        int maxZoom = zoomView.getMaxZoom();
        boolean canZoomIn;
        // Zoom-in is refused at the maximum level or while an animation already heads for it; with
        // maximum 18, zoom 17 and an animation targeting 18, canZoomIn is false.
        if (zoomView.zoom >= maxZoom) {
            canZoomIn = false;
        } else {
            boolean animating = zoomView.animating.get();
            canZoomIn = !(zoomView.targetZoom.get() >= maxZoom && animating);
        }
        // A running animation also blocks a new step, so two quick double taps raise the target by
        // one, not two.
        if (canZoomIn && !zoomView.animating.get()) {
            zoomView.targetZoom.set(zoomView.zoom + 1);
            zoomView.animating.set(true);
            zoomView.startAnimation(zoomView.zoomInAnimation);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // overlays take no part in this gesture
        OverlayList ovm = resetMapView().overlayManager;
        resetMapView();
        ovm.snapshotReversed();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float[] newVel = rotatePoint(velocityX, velocityY);
        velocityX = newVel[0];
        velocityY = newVel[1];


        // overlays take no part in this gesture
        OverlayList ovm = resetMapView().overlayManager;
        resetMapView();
        ovm.snapshotReversed();

        // Stops any scroll or fling still running on the shared scroller, so the new fling starts
        // from the view's scroll position.
        if (!transform.scroller.isFinished()) {
            transform.scroller.forceFinished(true);
        }

        MapProjection projection = resetMapView().projection;
        int zoom = resetMapView().getTargetZoom();
        // Bounds use the world size at the target zoom, so during a zoom animation they match the
        // level being zoomed to; velocities are negated because scroll offsets move opposite to
        // the finger.
        int mapSize = ((MercatorProjection) projection).getTileSizeAtZoom(zoom);

        // it should not be possible to scroll outside the World map
        transform.scroller.fling(resetMapView().getScrollX(), resetMapView().getScrollY(),
                (int)-velocityX, (int)-velocityY, -mapSize, mapSize, -mapSize, mapSize);
        resetMapView().postInvalidate();

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        // overlays take no part in this gesture
        OverlayList ovm = resetMapView().overlayManager;
        resetMapView();
        ovm.snapshotReversed();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float[] rotated = rotatePoint(distanceX, distanceY);

        distanceX = rotated[0];
        distanceY = rotated[1];

        // overlays take no part in this gesture
        OverlayList ovm = resetMapView().overlayManager;
        resetMapView();
        ovm.snapshotReversed();

        // Distances are truncated to whole pixels on each call, so (0.6, 1.7) scrolls by (0, 1).
        resetMapView().scrollBy((int) distanceX, (int) distanceY);

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // overlays take no part in this gesture
        OverlayList ovm = resetMapView().overlayManager;
        resetMapView();
        ovm.snapshotReversed();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        MotionEvent event = e;
        if (transform.rotation != 0) {
            event = MotionEvent.obtain(event);
            event.transform(transform.matrix);
        }

        // find the enabled overlay with the highest z index that takes the tap
        MapOverlay success = null;
        // Starting below every finite value lets an overlay with any z index win.
        float maxZ = Float.NEGATIVE_INFINITY;  
        OverlayList  ovm = resetMapView().overlayManager;
        MapView  mapView = resetMapView();
        // Every enabled overlay gets onTouch, even after a winner is found, since it is tested
        // before the z index; the strict comparison keeps the first of equal z indexes.
        for (MapOverlay overlay : ovm.snapshotReversed()) {          
            if (overlay.enabled && overlay.onTouch(event, mapView) && overlay.getZIndex() > maxZ) {
                success = overlay;
                maxZ = overlay.getZIndex();
            }
        } 

        boolean hitOverlay = false;
        if (success != null) {
            MapTouchListener onMarkerClickListener = mapView.onMarkerClickListener;
            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(event, success);
            }
            hitOverlay = true;
        }

        if (hitOverlay) {
            return true;  // don't search further
        }

        // Only taps no overlay accepted are converted to a geographic point for the map tap
        // listener.
        MapProjection projection = resetMapView().projection;
        GeoPoint selectPoint = ((MercatorProjection) projection)
                .screenToGeo((int)event.getX(), (int)event.getY());

        MapView tapMapView = resetMapView();
        MapTapListener onMapTapListener = tapMapView.onMapClickListener;
        if (onMapTapListener != null) {
            Location loc = new Location("", selectPoint.getLongitudeE6(), selectPoint.getLatitudeE6());
            onMapTapListener.onLocationPicked(loc);

            // After the listener runs, overlays are redrawn on a new thread; the tap counts as
            // handled only when such a listener is set.
            new Thread(new RedrawTask(tapMapView.overlayManager, tapMapView, null)).start();
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
