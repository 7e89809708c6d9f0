/*
 * Shows markers from a vector given at construction; each fill copies that vector into sourceItems
 * and leaves the polyline list empty.
 */
package app.map.layer;

import android.content.Context;

import app.map.MapMarker;
import app.map.MapOverlayListener;
import app.map.PolylineOverlay;

import java.util.Vector;

/**
 * An overlay showing a fixed set of markers.
 *
 */
public class StaticMapOverlay extends MapOverlay {

    /**
     * Stored as passed; fillItems copies it, so later changes to the vector appear only on the
     * next fill.
     */
    public Vector<MapMarker> initialItems;

    public StaticMapOverlay(Context context, Vector<MapMarker> items, MapOverlayListener mapCanvas) {
        super(context, mapCanvas);
        initialItems = items;
    }

    @Override
    public void fillItems() {
        this.items = new Vector<PolylineOverlay>();

        if (initialItems != null) {
            sourceItems = new Vector<MapMarker>(initialItems);
        } else {
            // A null vector yields an empty marker list rather than null.
            sourceItems = new Vector<MapMarker>();
        }
    }

}
