/*
 * Draws line segments from a float array beneath the child views of an absolute layout. setKrakens
 * supplies the array, and dispatchDraw paints it with an opaque white, anti-aliased, five-pixel
 * paint before drawing the children, so the children sit on top of the lines.
 */
package de.talnolor.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class KrakenLayout extends AbsoluteLayout {

    public Paint linePaint;
    public float[] krakenLines = null;
    public Point headPosition;

    public KrakenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setARGB(255, 255, 255, 255);
        linePaint.setStrokeWidth(5);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Each segment takes four floats in the order x0, y0, x1, y1; while the array is null no
        // lines are drawn.
        if (krakenLines != null) {
            canvas.drawLines(krakenLines, linePaint);
        }
        super.dispatchDraw(canvas);
    }

    public void setHeadPosition(int x, int y) {
        this.headPosition = new Point(x, y);
    }

    public void setKrakens(float[] krakenLines) {
        this.krakenLines = krakenLines;
    }
}
