/*
 * SignetDrawable variant that draws a pill: straight top and bottom edges joined by semicircular
 * ends whose radius is half the bound height. It also widens the side padding so the rounded ends
 * do not crowd the text.
 */
package app.signet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

public final class PillSignetDrawable extends SignetDrawable {

    public PillSignetDrawable(Context context) {
        super(context);
    }

    @Override
    public void drawShape(Canvas canvas) {
        // Despite its name, this value is the bound height. For a height of 20 the radius is 10,
        // so each end arc is drawn inside a 20-wide square.
        float width = bounds.bottom - bounds.top;
        float cornerRadius = width / 2f;

        Path path = new Path();
        path.moveTo(bounds.left + cornerRadius, bounds.top);
        path.lineTo(bounds.right - cornerRadius, bounds.top);

        float tmpX = bounds.left;
        // Shrinks bounds to the square at the right end so arcTo traces the right semicircle from
        // top (270°) through 180°. The left edge is then restored for the next step.
        bounds.left = bounds.right - 2 * cornerRadius;
        path.arcTo(bounds, 270, 180, false);
        bounds.left = tmpX;

        path.lineTo(bounds.right - cornerRadius, bounds.bottom);

        // Narrows bounds to the left-end square for the left semicircle. Because forceMoveTo is
        // false, arcTo joins the current point to the arc's start, which draws the bottom edge.
        // bounds.right is left changed, but draw() resets bounds before every drawShape call.
        bounds.right = bounds.left + 2 * cornerRadius;
        path.arcTo(bounds, 90, 180, false);

        canvas.drawPath(path, paint);
    }

    @Override
    public void setSize(int intrinsicWidth, int intrinsicHeight) {
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;

        // for the pill shape, we need more space on the left and right
        padding.left = Math.max(padding.left, getIntrinsicHeight() / 3);
        padding.right = Math.max(padding.right, getIntrinsicHeight() / 3);
    }
}
