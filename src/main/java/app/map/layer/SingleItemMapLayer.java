/*
 * Draws one Transfer without markers: fillItems leaves sourceItems empty, createSegments asks for
 * the transfer's segment only while it has no content, and createPolylines draws it as a leg or a
 * route polyline according to the parent's isVisibleLeg.
 */
package app.map.layer;

import android.content.Context;

import app.map.MapOverlayListener;
import app.map.PolylineOverlay;
import app.push.Transfer;
import app.push.SectionHost;

import java.util.Vector;

/**
 * Map layer showing a single transfer section.
 */
public class SingleItemMapLayer extends RouteOverlay {
    public Transfer item;

    public SingleItemMapLayer(Context context, Transfer connection, MapOverlayListener manager) {
        super(context, manager);
        item = connection;
    }

    @Override
    public void fillItems() {
        super.fillItems();

        // Replaces whatever the parent filled with an empty vector.
        sourceItems = new Vector<>();
    }

    @Override
    public Vector<SectionHost> createSegments() {
        Vector<SectionHost> segments = new Vector<>(1);
        if (!item.hasContent()) {
            segments.add(item);
        }
        return segments;
    }

    @Override
    public Vector<PolylineOverlay> createPolylines() {
        Vector<PolylineOverlay> polylines = new Vector<>();

        if (isVisibleLeg(item)) {
            addLegPolylines(item, polylines);
        } else {
            addRoutePolyline(item, polylines);
        }

        return polylines;
    }
}
