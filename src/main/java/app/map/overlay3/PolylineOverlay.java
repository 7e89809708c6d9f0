package app.map.overlay3;

import android.os.RemoteException;

import app.core.map.PolylineData;
import app.map.api.MapController;
import map.livemap.LineStyles;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;

import h.c.a.b.g.j.j;
import h.c.a.b.g.j.k;
import h.c.a.b.g.j.m;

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
    public k lineOverlay;
    public k outlineOverlay;
    public float lineOpacity = 0.0f;
    public float outlineOpacity = 0.0f;
    public boolean visible = false;
    public boolean hasOutline = false;
    public LineStyles.LineStyle style = LineStyles.LineStyle.SOLID;

    /**
     * The width, opacity and visibility are copied from the existing line so that reads still work
     * after the line reference is dropped.
     */
    public PolylineOverlay(PolylineData polyline, k line, k outline, MapController controller) {
        this.lineOverlay = line;
        this.outlineOverlay = outline;
        // Whether there is an outline depends only on whether one was passed in.
        this.hasOutline = outline != null;
        this.points = polyline.points.geoPoints;
        // Colors are taken from the polyline's zoom fields as they stand.
        this.color = polyline.upperZoom;
        this.fillColor = polyline.lowerZoom;
        if (line != null) {
            this.lineWidth = line.a();
            this.lineOpacity = line.b();
            try {
                this.visible = line.a.isVisible();
            } catch (RemoteException e) {
                throw new m(e);
            }
        }
        if (outline != null) {
            this.outlineWidth = outline.a();
            this.outlineOpacity = outline.b();
        }
        // Dereferences points so that polyline data without points fails here with a
        // NullPointerException.
        this.points.hashCode();
    }

    /**
     * Returns a new list on every call; a null point list gives an empty list, not null.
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
        k line = this.lineOverlay;
        if (line == null) {
            return this.lineOpacity;
        }
        return line.b();
    }

    public boolean isShown() {
        k line = this.lineOverlay;
        if (line == null) {
            return this.visible;
        }
        try {
            return line.a.isVisible();
        } catch (RemoteException e) {
            throw new m(e);
        }
    }

    /**
     * The style is cached even without a line, and is pushed only to the main line, never to the
     * outline.
     */
    public void setStyle(LineStyles.LineStyle lineStyle) {
        this.style = lineStyle;
        k line = this.lineOverlay;
        if (line != null) {
            List<j> patterns = toPatterns(lineStyle);
            if (line != null) {
                try {
                    line.a.a(patterns);
                } catch (RemoteException e) {
                    throw new m(e);
                }
            } else {
                throw null;
            }
        }
    }
}
