/*
 * Draws a list of geographic points as one connected line, optionally over a border line on the
 * same path. The constructors store width and colours and build the paints through initPaints.
 * setDashStyle changes only the line paint, so it must run after initPaints, or its effect is lost
 * when the paints are rebuilt.
 */
package app.map.overlay4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import map.livemap.LineStyles;
import app.map.gesture.MercatorProjection;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

import java.util.List;

public class PolylineOverlay extends MapOverlay {

    public List<GeoPoint> points;
    public float width;
    public Paint linePaint;
    public float borderWidth;
    public int color;
    public int borderColor;
    public Paint borderPaint;

    public void setDashStyle(LineStyles.LineStyle style) {
        // A null style is treated as SOLID.
        switch (style == null ? LineStyles.LineStyle.SOLID : style) {
            case SOLID:
                linePaint.setPathEffect(null);
                linePaint.setStrokeCap(Paint.Cap.BUTT);
                break;

            case DOTTED:
                // A near-zero dash with a round cap becomes a dot as wide as the stroke; with
                // width 4, the dots repeat every 8.1 px.
                linePaint.setPathEffect(new DashPathEffect(new float[]{0.1f, width * 2}, 1));
                linePaint.setStrokeCap(Paint.Cap.ROUND);
                break;

            case DASHED:
                // Square caps add half the width at each dash end. With width 4, the dash of 4
                // shows as 8 and the gap of 12 shrinks to 8.
                linePaint.setPathEffect(new DashPathEffect(new float[]{width, width * 3}, 1));
                linePaint.setStrokeCap(Paint.Cap.SQUARE);
                break;
        }
    }

    public PolylineOverlay(Context context, List<GeoPoint> points, float width, int color) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.borderWidth = 0;
        this.borderColor = Color.BLACK;

        initPaints();
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(false);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
        linePaint.setStyle(Paint.Style.STROKE);

        // At zero border width borderPaint stays null, and draw uses that to skip the border. The
        // border only shows where it is wider than the line.
        if (borderWidth > 0) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(false);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }

    public PolylineOverlay(Context context, List<GeoPoint> points, float width, int color, float borderWidth, int borderColor) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;

        initPaints();
    }

    @Override
    public void draw(Canvas canvas, MapView sender, boolean shadow) {
        // With fewer than two points there is no segment, so nothing is drawn.
        if (shadow || points.size() < 2)
            return;

        MercatorProjection projection = (MercatorProjection) sender.projection;
        Path path = new Path();

        GeoPoint geoPoint = points.get(0);
        Point invertedPoint = projection.geoToScreen(geoPoint, null);

        // Every vertex is shifted by half the line width up and to the left.
        path.moveTo(invertedPoint.x - width / 2, invertedPoint.y - width / 2);

        for (int i = 1; i < points.size(); i++) {
            invertedPoint = projection.geoToScreen(points.get(i), null);
            path.lineTo(invertedPoint.x - width / 2, invertedPoint.y - width / 2);
        }

        if (borderPaint != null)
            canvas.drawPath(path, borderPaint);

        canvas.drawPath(path, linePaint);
    }

}
