/*
 * Wraps a drawn line and an optional outline Polyline, together with the source polyline's points
 * and colours. The constructor snapshots width, z-index and visibility from whichever live lines
 * exist. The getters prefer the live line over the cached field. setStyle maps a LineStyle to a
 * dash pattern through toPatterns and applies it to the main line.
 */
package app.map.overlay3;

import app.map.api.MapController;
import map.livemap.LineStyles;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;

import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;

import java.util.LinkedList;
import java.util.List;

/**
 * Combines a normal line and its optional border overlay into a single compatibility layer
 * component.
 */
public class PolylineOverlay extends PolylineBase {
    public int color;
    public int fillColor;
    public float lineWidth;
    public float outlineWidth;
    public List<GeoPoint> points;
    public Polyline lineOverlay;
    public Polyline outlineOverlay;
    public float lineOpacity = 0.0f;
    public float outlineOpacity = 0.0f;
    public boolean visible = false;
    public boolean hasOutline = false;
    public LineStyles.LineStyle style = LineStyles.LineStyle.SOLID;

    /**
     * polyline and its points holder must be non-null. line and outline may each be null, in which
     * case the matching fields keep their defaults.
     */
    public PolylineOverlay(app.map.PolylineOverlay polyline, Polyline line, Polyline outline, MapController controller) {
        this.lineOverlay = line;
        this.outlineOverlay = outline;
        this.hasOutline = outline != null;
        // This is the same list object the source polyline holds, so later changes to it appear in
        // getPoints.
        this.points = polyline.points.points;
        // Colors are taken from the polyline's colour fields as they stand.
        this.color = polyline.foregroundColor;
        this.fillColor = polyline.backgroundColor;
        if (line != null) {
            this.lineWidth = line.getWidth();
            this.lineOpacity = line.getZIndex();
            this.visible = line.isVisible();
        }
        if (outline != null) {
            this.outlineWidth = outline.getWidth();
            this.outlineOpacity = outline.getZIndex();
        }
        this.points.hashCode();
    }

    /**
     * Builds a new list on every call, converting each GeoPoint to a LatLng in order. It yields an
     * empty list when points is null.
     */
    public final List<LatLng> getPoints() {
        LinkedList linkedList = new LinkedList();
        List<GeoPoint> list = this.points;
        if (list == null) {
            return linkedList;
        }
        for (GeoPoint geoPoint : list) {
            linkedList.add(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }
        return linkedList;
    }

    public float getLineOpacity() {
        Polyline line = this.lineOverlay;
        if (line == null) {
            return this.lineOpacity;
        }
        return line.getZIndex();
    }

    public boolean isShown() {
        Polyline line = this.lineOverlay;
        if (line == null) {
            return this.visible;
        }
        return line.isVisible();
    }

    /**
     * Only the main line gets the pattern. A style that toPatterns maps to null passes null to
     * setPattern, which draws a solid line.
     */
    public void setStyle(LineStyles.LineStyle lineStyle) {
        this.style = lineStyle;
        Polyline line = this.lineOverlay;
        if (line != null) {
            List<PatternItem> patterns = toPatterns(lineStyle);
            if (line != null) {
                line.setPattern(patterns);
            } else {
                throw null;
            }
        }
    }
}
