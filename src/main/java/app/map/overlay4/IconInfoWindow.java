/*
 * Draws a map marker as up to three layers at one geographic position. The first is an optional
 * direction bitmap turned by rotation. The second is an optional MarkerInfoBox kept upright
 * against the map rotation. The third is the base icon and text bubble, drawn on top by
 * InfoWindow. setIcon and setOverlay fill the base class's empty hooks, so callers swap the
 * direction bitmap and the info box through them.
 */
package app.map.overlay4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import map.livemap.MarkerInfoBox;
import app.map.gesture.MercatorProjection;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class IconInfoWindow extends InfoWindow {

    public IconInfoWindow(Context context, GeoPoint position, String text, Bitmap icon, Bitmap directionIcon) {
        super(context, position, text, icon);
        this.directionIcon = directionIcon;
    }

    public Bitmap directionIcon;
    public MarkerInfoBox overlay;

    @Override
    public void setIcon(Bitmap icon) {
        this.directionIcon = icon;
    }

    @Override
    public void setOverlay(MarkerInfoBox overlay) {
        this.overlay = overlay;
    }

    @Override
    public void draw(Canvas canvas, MapView sender, boolean shadow) {
        Point point = ((MercatorProjection) sender.projection).geoToScreen(position, null);

        if (directionIcon != null) {
            float left = point.x - directionIcon.getWidth() * anchorX;
            float top = point.y - directionIcon.getHeight() * anchorY;
            matrix.setTranslate(left, top);
            // Rotating around the projected point rather than the bitmap corner keeps the anchor
            // spot on the position at any angle.
            matrix.postRotate(rotation, point.x, point.y);

            canvas.drawBitmap(directionIcon, matrix, bitmapPaint);
        }

        if (overlay != null) {
            float angle = rotation + sender.mapTransform.rotation + 45;
            Point offset = new Point(0, overlay.radiusAtAngle(angle));

            // save/restore limits the translate and the counter-rotation to the info box, so
            // super.draw below gets the canvas unchanged.
            canvas.save();
            canvas.translate(point.x, point.y);
            canvas.rotate(-sender.mapTransform.rotation);

            overlay.draw(canvas, offset);

            canvas.restore();
        }

        super.draw(canvas, sender, shadow);
    }

}
