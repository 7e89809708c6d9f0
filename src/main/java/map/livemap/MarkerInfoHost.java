/*
 * Lists what a live-map marker must offer: setters for position, rotation, z-order, icons, colours
 * and visibility, plus access to its data, style and info box. MarkerInfoBox reads getMarkerData
 * to build its label.
 */
package map.livemap;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.LiveMapItem;
import app.map.MapMarker;

import de.talnolor.data.GeoPoint;

public interface MarkerInfoHost {
    void setZIndex(float zIndex);

    void setProductColor(int productColor, Context context);

    void setIcon(Bitmap iconBitmap);

    void setPosition(GeoPoint pos);

    void setHighlighted(boolean highlighted);

    void setTimeVisible(boolean visible, Context context);

    MarkerInfoBox getInfoBox();

    void setRealtimeIcon(Bitmap bm);

    /**
     * MarkerInfoBox takes the segment from this item's overlay; a null item or overlay makes
     * updateTexts return without changing anything.
     */
    LiveMapItem getMarkerData();

    void setRotation(float rotation);

    void setInfoVisible(boolean visible);

    void setVisible(boolean visible);

    MapMarker getStyle();
}
