/*
 * Shows a pannable, zoomable and optionally rotatable tile map whose scroll position is measured
 * from the map centre, so scroll (0, 0) puts the middle of the world in the middle of the view.
 * Touch events pass through a pointer tracker that latches one gesture mode, then go to the
 * long-press, scale, tap and rotation detectors, which drive a shared MapTransform and Scroller.
 * Every scroll goes through the clamped scrollTo, which flags the transform for recompute and asks
 * dispatchCameraChange to tell the camera listener once no finger is down and no fling runs. Zoom
 * changes either apply at once through setZoom or run as a scale animation whose end applies
 * targetZoom. Drawing and attach/pause calls are handed to the overlay list, with the base tile
 * layer as its owner.
 */
package de.talnolor.haconmap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Scroller;

import app.map.MapOverlayConfig;
import app.livemap.icons.DeferredRefresh;
import app.livemap.icons.MapCameraController;
import app.map.gesture.LongPressDetector;
import app.map.gesture.LongPressListener;
import app.map.gesture.MapAnimationTask;
import app.map.gesture.MapEventListener;
import app.map.gesture.MapProjection;
import app.map.gesture.MapScroller;
import app.map.gesture.MapTapListener;
import app.map.gesture.MapTouchListener;
import app.map.gesture.MapTransform;
import app.map.gesture.MercatorProjection;
import app.map.gesture.OverlayContainer;
import app.map.gesture.PointerTracker;
import app.map.gesture.ZoomGestureListener;
import app.map.overlay4.MapOverlay;
import app.map.overlay4.OverlayList;
import app.map.overlay4.TileOverlay;
import app.tiles.cache.BaseTileCache;
import app.tiles.cache.LayeredTileCache;
import tile.cache.ZoomAnimation;
import app.map.tiles.OsmTileSource;
import app.map.tiles.TileSource;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MapView extends ViewGroup {

    /**
     * Current integer zoom level; during a zoom animation this still holds the old level while
     * targetZoom holds the new one.
     */
    public int zoom;
    public PointerTracker multiTouchTracker;
    public MapProjection projection;
    public OverlayList overlayManager;
    public MapTransform mapTransform;
    public Scroller scroller;
    public TileOverlay tileLayer;
    public BaseTileCache tileProvider;
    public MapEventListener onCameraChangeListener;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public LongPressDetector mapTouchHandler;
    public h.a.a.a.RotationGestureDetector rotationDetector;
    public MapScroller gestureHandler;
    public MapAnimationTask rotationListener;
    public OverlayContainer onInfoWindowClickListener;
    public LongPressListener onMapLongClickListener;
    public MapTapListener onMapClickListener;
    public MapTouchListener onMarkerClickListener;
    public MapOverlayConfig mapAnimationCallback;

    /**
     * Last position accepted by scrollTo after clamping, used to spot a scroll request that lands
     * on the same spot.
     */
    public int clampedScrollX, clampedScrollY;
    /**
     * pressed is set on ACTION_DOWN and cleared on the final up or cancel so camera callbacks wait
     * until panning ends; drawing is cleared after each frame.
     */
    public boolean pressed, drawing;
    /**
     * Set by every scroll and cleared only once dispatchCameraChange gets past its gate, so an
     * update raised mid-drag survives until the finger lifts.
     */
    public boolean needsCameraUpdate;
    public boolean pinching;
    public int activePointers;
    public boolean rotationEnabled;
    public int backgroundColor;
    /**
     * Gesture mode latched from the tracker for the whole gesture: only the first non-undefined
     * mode is kept until up or cancel resets it.
     */
    public PointerTracker.GestureMode gestureState;

    /**
     * Atomics because the animation flag and target level are read through getZoom(true), which
     * may be called while an animation runs.
     */
    public final AtomicInteger targetZoom;
    public final AtomicBoolean animating;
    public ScaleAnimation zoomInAnimation, zoomOutAnimation;

    /**
     * Camera values last reported to the listener, compared in dispatchCameraChange so an
     * unchanged camera is not reported twice.
     */
    public GeoPoint lastCenter;
    public int lastZoom;
    public float lastRotation;

    public MapView(Context context) {
        super(context);
        backgroundColor = Color.WHITE;

        zoom = 0;
        targetZoom = new AtomicInteger();
        animating = new AtomicBoolean(false);
        clampedScrollX = 0;
        clampedScrollY = 0;
        pinching = false;
        activePointers = 0;
        rotationEnabled = false;
        gestureState = PointerTracker.GestureMode.STATE_UNDEF;
        projection = new MercatorProjection(this);
        scroller = new Scroller(context);
        mapTransform = new MapTransform(this, scroller);
        gestureHandler = new MapScroller(this, mapTransform);
        // The cache sources are activated one after another in this order: file system, zip file,
        // then download.
        tileProvider = new LayeredTileCache(context, new OsmTileSource(context, 0, 18), this);
        tileProvider.activateSource(BaseTileCache.CacheSource.FILESYSTEM);
        tileProvider.activateSource(BaseTileCache.CacheSource.ZIPFILE);
        tileProvider.activateSource(BaseTileCache.CacheSource.DOWNLOAD);

        tileLayer = new TileOverlay(tileProvider, mapTransform);

        overlayManager = new OverlayList(tileLayer);

        gestureDetector = new GestureDetector(context, new app.map.gesture.MapGestureListener(this, mapTransform));
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this, mapTransform));
        rotationListener = new MapAnimationTask(this, mapTransform);
        rotationDetector = new h.a.a.a.RotationGestureDetector(context, rotationListener);
        mapTouchHandler = new LongPressDetector(this);
        multiTouchTracker = new PointerTracker();

        // zoom animations
        zoomInAnimation = new ZoomAnimation(1, 2, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // Scale 1 to 2 and 1 to 0.5 around the view centre, which is one zoom level in or out;
        // both use the configured duration, 500 ms if unset.
        zoomOutAnimation = new ZoomAnimation(1, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnimation.setDuration(MainConfig.instance.settings.getInt("TILES_ANIMATION_DURATION", 500));
        zoomOutAnimation.setDuration(MainConfig.instance.settings.getInt("TILES_ANIMATION_DURATION", 500));

        // ViewGroup skips onDraw by default, so this is required for the map to paint at all.
        setWillNotDraw(false);
    }

    public int setZoom(int zoom) {
        // getMaxZoom gives the lower bound and getMinZoom the upper one, so with tile levels 0 to
        // 18 a request for 20 becomes 18 and -1 becomes 0.
        zoom = Math.max(getMaxZoom(), Math.min(getMinZoom(), zoom));

        int oldZoom = this.zoom;
        this.zoom = zoom;

        // rescale scrolling coords for viewport center
        if (zoom > oldZoom) {
            // When zooming in, the geographic centre is read at the old level and projected again
            // at the new level, so the same place stays in the middle.
            GeoPoint mapCenter = ((MercatorProjection) projection).screenToGeoAtZoom(getWidth() / 2, getHeight() / 2, oldZoom);
            // A null centre falls back to latitude and longitude zero rather than failing.
            if (mapCenter == null) mapCenter = new GeoPoint(0, 0);
            Point scren = ((MercatorProjection) projection).geoToScreenAtZoom(mapCenter, null, zoom);
            scrollTo(scren.x, scren.y);
        } else if (zoom < oldZoom) {
            // Zooming out halves the centred scroll once per level; the shift amount is oldZoom -
            // zoom because subtraction binds tighter, so 800 at level 5 going to level 3 becomes
            // 800 >> 2 = 200.
            scrollTo(getScrollX() >> oldZoom - zoom, getScrollY() >> oldZoom - zoom);
        }
        return this.zoom;
    }

    public GeoPoint getCenter() {
        // Uses the displayed level, not the animation target, so during a zoom animation it
        // reports the pre-animation centre.
        return ((MercatorProjection) projection).screenToGeoAtZoom(getWidth() / 2, getHeight() / 2, getZoom(false));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        // save pressed state to prevent camera update while panning
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            pressed = true;

        // try to determine gesture
        multiTouchTracker.state(event);

        // set gesture state if undetected
        if (!multiTouchTracker.state.equals(PointerTracker.GestureMode.STATE_UNDEF) && gestureState.equals(PointerTracker.GestureMode.STATE_UNDEF))
            gestureState = multiTouchTracker.state;

        // inject current state to rotation listener and forward events
        if (rotationEnabled) {
            // Rotation only reacts when the latched gesture is a rotation, so a pinch that starts
            // as a zoom does not also rotate the map.
            rotationListener.active = gestureState.equals(PointerTracker.GestureMode.STATE_ROTATE);
            rotationDetector.onTouchEvent(event);
        }

        try {

            // The long-press handler gets a copy mapped through the rotation matrix, so its
            // coordinates match the unrotated map.
            mapTouchHandler.handleTouch(transformEvent(event), onMapLongClickListener);


            // Single-pointer events are kept from the scale detector; it only sees events with two
            // or more pointers.
            if (event.getPointerCount() != 1)
                scaleDetector.onTouchEvent(event);

            // While a pinch-scale is in progress the tap and fling detector is skipped and the
            // pinch flag is dropped.
            boolean isScaling = scaleDetector.isInProgress();
            if (!isScaling) {
                isScaling = gestureDetector.onTouchEvent(event);
            } else {
                pinching = false;
            }

            // The non-short-circuit | makes super.onTouchEvent and handlePointers run even when an
            // earlier part already returned true.
            boolean result =
                    isScaling | super.onTouchEvent(transformEvent(event)) | handlePointers(event);

            // && binds tighter than ||, so this is a lone final finger lifting or any cancel; both
            // end the gesture, report the camera and reset the tracker.
            if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1 || event.getAction() == MotionEvent.ACTION_CANCEL) {

                pressed = false;
                dispatchCameraChange();

                multiTouchTracker.pointerHistory.clear();
                multiTouchTracker.state = PointerTracker.GestureMode.STATE_UNDEF;
                gestureState = PointerTracker.GestureMode.STATE_UNDEF;
            }
            return result;

        } catch (Exception e) {
            // Any exception from the detectors or listeners is swallowed and the event reported as
            // not handled.
            return false;
        }

    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        for (MapOverlay overlay : overlayManager.snapshotReversed()) {
        }
        // Trackball motion is scaled by 25, so a delta of 0.4 scrolls 10 pixels, and goes through
        // the clamped scrollTo.
        scrollBy((int) (25 * event.getX()), (int) (event.getY() * 25));
        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (MapOverlay overlay : overlayManager.snapshotReversed()) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (MapOverlay overlay : overlayManager.snapshotReversed()) {
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        // The base tile layer is attached before the other overlays, which are attached in
        // reversed snapshot order.
        if (overlayManager.owner != null)
            overlayManager.owner.onAttach(this);
        for (MapOverlay overlay : overlayManager.snapshotReversed())
            overlay.onAttach(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Overlays are paused before a background thread asks the runtime for a garbage
        // collection, which is only a hint.
        overlayManager.onPause(this);

        // request gc
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.gc();
            }
        }).start();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken from each spec whatever its mode, so the view fills whatever space the
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Any scroll, including one made by super.scrollTo, marks the transform so it is rebuilt
        // from the new position.
        mapTransform.needsRecompute = true;
    }

    @Override
    public void computeScroll() {
        // Each step of a running fling is routed through the clamped scrollTo, so a fling cannot
        // leave the map bounds.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    public void onAnimationEnd() {

        // identify animation end
        animating.set(false);

        // reset scale animation
        mapTransform.scale = 1;
        // The animated scale and pivot are reset before setZoom applies the target level, so the
        // new level replaces the scaled preview instead of being combined with it.
        mapTransform.pivotX = 0;
        mapTransform.pivotY = 0;

        // reset animation effect
        clearAnimation();

        // set new zoom to calculate projection
        setZoom(targetZoom.get());

        super.onAnimationEnd();
    }

    @Override
    public void onAnimationStart() {

        // identify animation start
        animating.set(true);

        super.onAnimationStart();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background colour fills the canvas before any layer, so areas without tiles show it.
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(backgroundColor);
        if (getWidth() > 0 && getHeight() > 0) {
            switch (this.overlayManager.mode) {
                case 2:
                    // In this mode the base layer draws with its origin at the view centre,
                    // non-tile overlays with the origin moved by the scroll, and other tile
                    // overlays with both offsets.
                    int n = canvas.save();
                    canvas.translate(getWidth() / 2, getHeight() / 2);
                    TileOverlay baseLayer = overlayManager.owner;
                    if (baseLayer != null && baseLayer.enabled)
                        baseLayer.draw(canvas, this, false);
                    canvas.translate(-getWidth() / 2, -getHeight() / 2);
                    // A copy is sorted so z-ordering does not reorder the overlay list itself.
                    ArrayList<MapOverlay> copyList = new ArrayList(overlayManager.items);
                    Collections.sort(copyList, overlayManager.zOrder);
                    canvas.translate(getScrollX(), getScrollY());
                    for (MapOverlay overlay : copyList)
                        if (overlay.enabled && !(overlay instanceof TileOverlay))
                            overlay.draw(canvas, this, false);
                    canvas.translate(getWidth() / 2, getHeight() / 2);
                    for (MapOverlay overlay : copyList)
                        if (overlay.enabled && overlay instanceof TileOverlay)
                            overlay.draw(canvas, this, false);
                    // Restores the extra save from this branch; the outer save is undone by the
                    // final restore.
                    canvas.restoreToCount(n);
                    break;
                default:
                    this.overlayManager.draw(canvas, this);
                    break;
            }
        }
        canvas.restore();

        drawing = false;
    }

    @Override
    public void scrollTo(int x, int y) {

        // clamp scrolling position
        int maxScrollX = Math.abs((getWidth() - ((MercatorProjection) projection).getTileSizeAtZoom(zoom))) / 2;
        int maxScrollY = Math.abs((getHeight() - ((MercatorProjection) projection).getTileSizeAtZoom(zoom))) / 2;

        x = Math.max(-maxScrollX, x);
        x = Math.min(maxScrollX, x);
        y = Math.max(-maxScrollY, y);
        y = Math.min(maxScrollY, y);

        // A pending animation callback fires only once the scroller has stopped: its refresh is
        // posted 300 ms later and the field is cleared so it runs once.
        if (mapAnimationCallback != null && scroller.isFinished()) {
            final MapCameraController.CameraState.FinishCallback outer = (MapCameraController.CameraState.FinishCallback) mapAnimationCallback;
            outer.handler.postDelayed(new DeferredRefresh(outer.state, outer.target), 300);
            mapAnimationCallback = null;
        }

        // View.scrollTo does nothing when the position is unchanged, so an explicit invalidate
        // keeps a clamped request from skipping the redraw.
        if (x == clampedScrollX && y == clampedScrollY)
            invalidate();

        clampedScrollX = x;
        clampedScrollY = y;

        super.scrollTo(x, y);

        // Every accepted scroll, even one that did not move, marks the camera dirty and tries to
        // report it.
        scheduleCameraUpdate();

    }

    public int getMinZoom() {

        // min zoom is the maximum maps tile zoom level
        int minZoom = tileLayer.getMaxZoomLevel();
        if (!tileLayer.enabled) {
            // Other tile overlays narrow the range only while the base layer is disabled; its own
            // level is still the starting value.
            for (Iterator iterator = overlayManager.iterator(); iterator.hasNext(); ) {
                MapOverlay o = (MapOverlay) iterator.next();
                if (o instanceof TileOverlay) {
                    if (((TileOverlay) o).getMaxZoomLevel() < minZoom)
                        minZoom = ((TileOverlay) o).getMaxZoomLevel();
                }
            }
        }
        return minZoom;
    }

    public int getMaxZoom() {

        // max zoom is the minimum maps tile zoom level
        int maxZoom = tileLayer.getMinZoomLevel();
        if (!tileLayer.enabled) {
            for (Iterator iterator = overlayManager.iterator(); iterator.hasNext(); ) {
                MapOverlay o = (MapOverlay) iterator.next();
                if (o instanceof TileOverlay) {
                    if (((TileOverlay) o).getMinZoomLevel() > maxZoom)
                        maxZoom = ((TileOverlay) o).getMinZoomLevel();
                }
            }
        }
        return maxZoom;
    }

    public int getTargetZoom() {

        // During a zoom animation this returns the level being animated to, otherwise the current
        // one.
        return getZoom(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void scheduleCameraUpdate() {
        needsCameraUpdate = true;
        dispatchCameraChange();
    }

    public final void dispatchCameraChange() {
        // Reporting waits for no finger down and no fling running; once past this gate the pending
        // flag is cleared even if no listener is set.
        if (needsCameraUpdate && !pressed && scroller.isFinished()) {

            GeoPoint mapCenter = getCenter();

            if (onCameraChangeListener != null && mapCenter != null) {
                int mapZoom = getZoom(false);
                float rotation = mapTransform.rotation;

                // The listener is called only when centre, zoom or rotation differ from the last
                // values sent, so repeated scrolls to one spot report once.
                if (lastCenter == null || !lastCenter.equals(mapCenter)
                        || lastZoom != mapZoom || lastRotation != rotation) {
                    onCameraChangeListener.scheduleCameraUpdate(mapCenter.getLatitudeE6(), mapCenter.getLongitudeE6(), mapZoom, rotation);
                }

                // The last values are stored only when a listener exists and the centre could be
                // computed.
                lastCenter = mapCenter;
                lastZoom = mapZoom;
                lastRotation = rotation;
            }

            needsCameraUpdate = false;
        }
    }

    public final MotionEvent transformEvent(MotionEvent event) {
        // Both branches return a fresh copy from the MotionEvent pool; the caller's event is never
        // altered, and the matrix is applied only when the map is rotated.
        if (mapTransform.rotation == 0f) {
            return MotionEvent.obtain(event);
        } else {
            MotionEvent obtain = MotionEvent.obtain(event);
            obtain.transform(mapTransform.matrix);
            return obtain;
        }
    }

    public void setOnInfoWindowClickListener(OverlayContainer onInfoWindowClickListener) {
        this.onInfoWindowClickListener = onInfoWindowClickListener;
    }

    public void setOnMapLongClickListener(LongPressListener onMapLongClickListener) {
        this.onMapLongClickListener = onMapLongClickListener;
    }

    public void setOnMapClickListener(MapTapListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void setOnMarkerClickListener(MapTouchListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public void setMapAnimationCallback(MapOverlayConfig mapAnimationCallback) {
        this.mapAnimationCallback = mapAnimationCallback;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setTileProvider(BaseTileCache tileProvider) {
        this.tileProvider = tileProvider;
        // The new provider gets a new tile layer, which becomes the overlay list's owner and so
        // the base layer that onDraw and onAttachedToWindow use.
        tileLayer = new TileOverlay(tileProvider, mapTransform);
        overlayManager.owner = tileLayer;
    }

    public void setOnCameraChangeListener(MapEventListener onCameraChangeListener) {
        this.onCameraChangeListener = onCameraChangeListener;
    }

    public int getZoom(boolean needsTarget) {
        // always zoom target?
        if (needsTarget && animating.get()) {
            return targetZoom.get();
        }

        return zoom;
    }

    public void setTileSource(TileSource tileSource) {

        // Overlays are paused before the source changes and the projection is rebuilt; the
        // provider must be a LayeredTileCache or the cast throws ClassCastException.
        overlayManager.onPause(this);
        ((LayeredTileCache) tileProvider).setTileSource(tileSource);
        projection = new MercatorProjection(this);

        // invalidate custom tile loaders
        overlayManager.invalidateTileLoader();
    }

    /**
     * Fills a rectangle centred on the scroll position: a 1080x1920 view scrolled to (100, -50)
     * gives left -440, top -1010, right 640, bottom 910. A passed rectangle is reused, a null one
     * is replaced by a new one.
     */
    public Rect getVisibleRect(Rect r) {

        // initialize rectangle if needed
        if (r == null) r = new Rect();

        int left = getScrollX() - getWidth() / 2;
        int top = getScrollY() - getHeight() / 2;
        r.set(left, top, getScrollX() + getWidth() / 2, getScrollY() + getHeight() / 2);

        return r;
    }

    public final boolean handlePointers(MotionEvent event) {

        int pointerCount = event.getPointerCount();
        // The switch depends only on the event's action, so each iteration repeats the same step;
        // a POINTER_DOWN carrying two pointers adds 2 and sets pinching.
        for (int idx = 0; idx < pointerCount; idx++) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointers = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    activePointers++;
                    pinching = activePointers > 1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    activePointers--;
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the last finger after a pinch, with no zoom animation running, is
                    // reported as handled; in every other case this method returns false.
                    if (!animating.get() && pinching) {
                        activePointers = 0;
                        pinching = false;
                        return true;
                    }
                    activePointers = 0;
                    pinching = false;
                    break;
            }
        }

        return false;
    }
}
