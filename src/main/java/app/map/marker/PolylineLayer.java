/*
 * Holds a line's points, colours, widths and dash style, and builds a PolylineOverlay from them on
 * the first addToMap call. That overlay is registered with the map view's overlay manager. release
 * drops the reference, so a later addToMap builds a new overlay. Fields set after the overlay
 * exists are not passed on, because the overlay is built only once.
 */
package app.map.marker;

import android.content.Context;

import app.map.api.MapController;
import map.livemap.LineStyles;
import app.map.overlay4.PolylineOverlay;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

import java.util.List;

public class PolylineLayer implements Releasable, LineStyles {

    public PolylineOverlay polyline;
    public List<GeoPoint> points;
    public int color;
    public int borderColor;
    public LineStyle lineStyle;
    public float width = 7.0f;
    public float borderWidth = 9.0f;
    public float lineOffset = 0.0f;
    public boolean widthEnabled = true;

    public PolylineLayer(app.map.PolylineOverlay line, MapController mapController) {
        this.polyline = null;
        // The same list object is kept, so later changes to the line's point list are visible
        // here.
        this.points = line.points.points;
        // The colour and border colour come from the line's foregroundColor and backgroundColor
        // fields.
        this.color = line.foregroundColor;
        this.borderColor = line.backgroundColor;
    }

    @Override
    public void release() {
        polyline = null;
    }

    public void addToMap(Context context, MapView mapView) {
        if (polyline == null) {
            if (widthEnabled) {
                // With width enabled the width, border width and border colour are passed;
                // otherwise only the width.
                polyline = new PolylineOverlay(context, points, width, color, borderWidth, borderColor);
            } else {
                polyline = new PolylineOverlay(context, points, width, color);
            }
            // lineOffset serves as the overlay's z-index.
            polyline.zIndex = lineOffset;
            polyline.setDashStyle(lineStyle);
            mapView.overlayManager.add(polyline);
        }
    }
}
