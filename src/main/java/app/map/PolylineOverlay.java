package app.map;

import map.livemap.LineStyles;
import app.push.PointHolder;

import de.talnolor.data.GeoPoint;

import java.util.List;

/**
 * Polyline with a background and a foreground colour; the style defaults to solid and the colour
 * to 0.
 */
public class PolylineOverlay {
    public int backgroundColor;
    public int foregroundColor;

    public PointHolder points;
    public float width;
    public LineStyles.LineStyle lineStyle = LineStyles.LineStyle.SOLID;
    public int color = 0;
    public boolean dashed;

    public PolylineOverlay(List<GeoPoint> posList, int backgroundColor, int foregroundColor) {
        this.points = new PointHolder(posList);
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
    }
}
