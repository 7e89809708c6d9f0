/*
 * Draws a marker bitmap at a geographic position and handles taps on it. When highlighted and
 * given text, it also draws a speech-bubble label above the marker and handles taps on that. The
 * constructor measures the text once and builds the bubble outline relative to the marker point.
 * draw and onTouch shift that shared geometry to the projected screen point and shift it back
 * afterwards. setHighlighted decides whether the bubble is shown and whether taps on it reach the
 * component callback.
 */
package app.map.overlay4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.map.layers.model.LocationItem;
import map.livemap.MarkerInfoBox;
import app.map.gesture.MercatorProjection;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.haconmap.R;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

public class InfoWindow extends MapOverlay {

    public Bitmap icon;
    public float rotation;

    /**
     * Fractions of the icon size that are placed on the position; setAnchor only accepts values in
     * 0..1.
     */
    public float anchorX = 0.5f, anchorY = 0.5f;

    public Matrix matrix = new Matrix();

    public Paint bitmapPaint;
    public Paint textPaint;
    public Paint.FontMetrics fontMetrics;
    public Paint fillPaint;
    public Paint borderPaint;

    public String text;
    /**
     * Stays null when text is null, which makes onTouch skip the bubble test.
     */
    public RectF bounds;

    public GeoPoint position;
    public Path bubblePath;
    public float boxHeight;
    public float boxWidth;
    public float padding;

    public Context context;

    public int iconHeight;

    public boolean highlighted = false;
    public int touchSlop;

    public InfoWindow(Context context, GeoPoint position, String text, Bitmap icon) {
        this.context = context;
        this.position = position;
        this.text = text;
        this.icon = icon;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        padding = context.getResources().getDimension(R.dimen.haf_map_infowindow_padding);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.haf_map_infowindow_textsize));
        textPaint.setColor(Color.BLACK);
        if (text != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);

            // Measured text size plus padding on both sides: 100x20 text with 8 px padding gives a
            // 116x36 box.
            boxWidth = bounds.right - bounds.left + padding * 2;
            boxHeight = bounds.bottom - bounds.top + padding * 2;
        }
        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.haf_map_infowindow_border_width));
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);

        bubblePath = new Path();
        if (text != null) {
            // The tail runs from half the icon height above the point up to three quarters of it,
            // where the box's lower edge sits. With a 40 px icon and a 116x36 box, the tip is at
            // y=-20, the tail base runs from x=-10 to 10 at y=-30, and the box spans y=-66 to -30.
            // Integer division rounds odd sizes toward zero, and icon must be non-null here.
            iconHeight = this.icon.getHeight();
            bubblePath.moveTo(0, -iconHeight / 2);
            bubblePath.lineTo(-this.icon.getWidth() / 4, -iconHeight / 4 * 3);
            bubblePath.lineTo(-boxWidth / 2, -iconHeight / 4 * 3);
            bubblePath.lineTo(-boxWidth / 2, -iconHeight / 4 * 3 - boxHeight);
            bubblePath.lineTo(boxWidth / 2, -iconHeight / 4 * 3 - boxHeight);
            bubblePath.lineTo(boxWidth / 2, -iconHeight / 4 * 3);
            bubblePath.lineTo(this.icon.getWidth() / 4, -iconHeight / 4 * 3);
            bubblePath.close();

            bounds = new RectF();
            bubblePath.computeBounds(bounds, true);
        }
    }

    public void setIcon(Bitmap icon) { }

    public void setOverlay(MarkerInfoBox overlay) { }

    /**
     * Anchor-based on icon.getWidth() and icon.getHeight() .
     */
    public void setAnchor(float anchorX, float anchorY) {
        // Each axis is checked on its own, so a bad value on one axis keeps the old value there
        // without blocking the other.
        if (anchorX >= 0 && anchorX <= 1) {
            this.anchorX = anchorX;
        }
        if (anchorY >= 0 && anchorY <= 1) {
            this.anchorY = anchorY;
        }
    }

    @Override
    public boolean onTouch(MotionEvent e, MapView sender) {
        if (e.getPointerCount() == 1) {
            Point infoWindowPoint = ((MercatorProjection) sender.projection).geoToScreen(position, null);
            PointF touchPoint = new PointF(e.getX(), e.getY());
            boolean clicked = false;

            // bounds is stored relative to the marker and reused on every touch, so it is moved to
            // screen space only for this test and then moved back.
            if (highlighted && bounds != null) {
                bounds.offset(infoWindowPoint.x, infoWindowPoint.y);
                if (bounds.contains((int) touchPoint.x, (int) touchPoint.y)){
                    if (sender.onInfoWindowClickListener != null){
                        // The listener is cast to MarkerClickListener, so it must be that type.
                        // The callback fires only when the component maps this overlay to a
                        // location.
                        HaconMapComponent.MarkerClickListener listener = (HaconMapComponent.MarkerClickListener) sender.onInfoWindowClickListener;
                        Location location = listener.component.findLocationToOverlay(this);
                        if (listener.component.callback != null && location != null)
                            listener.component.callback.onRegionClick(new LocationItem(location));
                    }
                    clicked = true;
                }
                bounds.offset(-infoWindowPoint.x, -infoWindowPoint.y);
            }

            // The icon hit box is centred on the point whatever the anchor, and it is widened on
            // each side by the system touch slop.
            float hitBoxLeft = infoWindowPoint.x - this.icon.getWidth() / 2 - touchSlop;
            float hitBoxTop = infoWindowPoint.y - this.icon.getHeight() / 2 - touchSlop;
            float hitBoxRight =  infoWindowPoint.x + this.icon.getWidth() / 2 + touchSlop;
            float hitBoxBottom =  infoWindowPoint.y + this.icon.getHeight() / 2 + touchSlop;
            RectF iconRect = new RectF(hitBoxLeft, hitBoxTop, hitBoxRight, hitBoxBottom);

            // A tap on the bubble returns false even though it was handled; only a tap on the icon
            // outside the bubble consumes the event.
            if (!clicked && iconRect.contains(touchPoint.x, touchPoint.y)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setHighlighted (boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void draw(Canvas canvas, MapView sender, boolean shadow) {
        if (shadow) {
            return;
        }

        Point point = ((MercatorProjection) sender.projection).geoToScreen(position, null);

        // With anchor (0.5, 1) and a 40x40 icon, left = x-20 and top = y-40, so the bottom centre
        // sits on the position.
        float left = point.x - icon.getWidth() * anchorX;
        float top = point.y - icon.getHeight() * anchorY;
        matrix.setTranslate(left, top);
        // Turning by minus the map rotation around the point keeps the icon upright on screen
        // while the map rotates.
        matrix.postRotate(-sender.mapTransform.rotation, point.x, point.y);

        canvas.drawBitmap(icon, matrix, bitmapPaint);

        if (text != null && highlighted) {
            canvas.save();
            canvas.rotate(-sender.mapTransform.rotation, point.x, point.y);

            // The shared path is offset for drawing and then offset back; leaving out the second
            // offset would shift it again on the next frame.
            bubblePath.offset(point.x, point.y);
            canvas.drawPath(bubblePath, fillPaint);
            canvas.drawPath(bubblePath, borderPaint);
            bubblePath.offset(-point.x, -point.y);
            canvas.drawText(text, point.x - boxWidth / 2 + padding, point.y - iconHeight / 4 * 3 - padding, textPaint);

            canvas.restore();
        }
    }
}
