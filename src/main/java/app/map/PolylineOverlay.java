package app.map;

import map.livemap.LineStyles;
import app.push.PointHolder;

import de.talnolor.data.GeoPoint;

import java.util.List;

/**
 * Polyline drawn only within the zoom range from lowerZoom to upperZoom; the style defaults to
 * solid and the colour to 0.
 */
public class PolylineOverlay {
    public int lowerZoom;
    public int upperZoom;

    public PointHolder points;
    public float width;
    public LineStyles.LineStyle lineStyle = LineStyles.LineStyle.SOLID;
    public int color = 0;
    public boolean dashed;

    public PolylineOverlay(List<GeoPoint> posList, int lowerZoom, int upperZoom) {
        this.points = new PointHolder(posList);
        this.lowerZoom = lowerZoom;
        this.upperZoom = upperZoom;
    }
}
