package app.map.layer;

import android.content.Context;

import app.map.MapMarker;
import app.map.MapOverlayListener;
import app.map.PolylineOverlay;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

import de.talnolor.mapcore.R;

import java.util.Vector;

/**
 * Overlay to create a map layer
 */
public abstract class MapOverlay implements StateListener {

    /**
     * State of an overlay's load.
     */
    public enum LoadState {
        LOADING,
        FINISHED
    }

    public Context context;
    public MapOverlayListener manager;
    public float scale;
    public int markerDiameter;
    public Vector<PolylineOverlay> items;
    public Vector<MapMarker> sourceItems;

    @Override
    public void notifyLocation(ServiceResult serviceResult) {
        LoadState loadState = LoadState.FINISHED;
    }

    public MapOverlay(Context context, MapOverlayListener manager) {
        LoadState loadState = LoadState.FINISHED;
        this.context = context;
        this.manager = manager;
        // The marker size is read once from resources in pixels, so it fixes the default marker
        // size for the overlay's lifetime.
        this.markerDiameter = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    /**
     * Template order: preparation hook, then the subclass fills items, then the finalize hook.
     */
    public final MapOverlay setup() {
        onPrepare();
        fillItems();
        onFinalize();
        return this;
    }

    /**
     * fillItems must set items to a non-null vector before the loop runs. Every polyline width is
     * then set to the current scale before the overlay is handed to the manager: the drawing of
     * its earlier items is taken off the map and the refreshed items are put on it.
     */
    public void refresh() {
        fillItems();
        for (PolylineOverlay polyline : items) {
            polyline.width = scale;
        }
        manager.removeOverlay(this);
        manager.addOverlay(this);
    }

    public void onPrepare() {
    }

    public void onFinalize() {
    }

    public abstract void fillItems();

    /**
     * Returns a new vector, so callers can change it without touching sourceItems; sourceItems
     * must not be null.
     */
    public Vector<MapMarker> getVisibleItems() {
        final Vector<MapMarker> items = new Vector<MapMarker>();
        items.addAll(sourceItems);
        return items;
    }

    @Override
    public void onClose() {
        LoadState loadState = LoadState.FINISHED;

        // The loads end on a background thread; the items are refilled on the main thread, which
        // reads them.
        AppUtils.runOnMainThread(this::refresh);
    }

}
