/*
 * Shows a live map item as a marker that passes both markerIcon and a second icon to an
 * IconInfoWindow. The position is the item's location at construction time, found with the current
 * clock, and the z-index is the item's sort order. setZIndex records a base value and an expanded
 * value 487 higher. setTimeVisible switches between the two values and swaps in a halo-wrapped
 * copy of the icon. setProductColor creates, recolours or drops the info box label.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;

import app.talnolor.hcihelper.HciHelper;
import app.map.LiveMapItem;
import app.map.MapMarker;
import map.livemap.MarkerInfoBox;
import app.map.overlay4.IconInfoWindow;

import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

/**
 * Marker for a live map item. While its time is visible it shows a highlighted icon and a raised z-index.
 */
public class ExpandableMarker extends BaseMarker {
    public final LiveMapItem source;
    public MarkerInfoBox label;
    /**
     * baseOffset is the z-index used while not enlarged; expandedOffset is the one used while
     * enlarged.
     */
    public float baseOffset;
    public float expandedOffset;
    public Bitmap icon = null;
    /**
     * The halo bitmap is cached for as long as the marker stays enlarged, and is cleared on
     * shrinking so the next expansion rebuilds it from the current icon.
     */
    public Bitmap expandedBitmap;

    public ExpandableMarker(Context context, LiveMapItem item, Bitmap iconOld, Bitmap iconConnected, HaconMapComponent mapComponent) {
        super(context, iconOld, mapComponent, item.overlay.findPoint(System.currentTimeMillis(), null, true), item.overlay.getName(), true);
        this.source = item;
        this.icon = iconConnected;
        // This calls this class's override, so both offsets are initialised: sort order 5 gives 5
        // and 492.
        setZIndex(item.sortOrder);
    }

    @Override
    public void addToMap(Context context, MapView mapView) {
        if (overlay == null) {
            overlay = new IconInfoWindow(context, overlay == null ? position : overlay.position,
                    overlay == null ? title : overlay.text, markerIcon, icon);
            overlay.setAnchor(anchorX, anchorY);
            overlay.zIndex = zIndex;
            mapView.overlayManager.add(overlay);
        }
    }

    @Override
    public LiveMapItem getMarkerData() {
        return source;
    }

    @Override
    public MapMarker getStyle() {
        return null;
    }

    @Override
    public MarkerInfoBox getInfoBox() {
        return label;
    }

    @Override
    public void setProductColor(int productColor, Context context) {
        MarkerInfoBox box = label;
        // A colour of 0 drops the label. Any other colour reuses an existing box and only changes
        // its border colour.
        if (productColor == 0) {
            box = null;
        } else {
            if (box == null) {
                box = new MarkerInfoBox(this, context);
            }
            box.borderColor = productColor;
        }
        label = box;
    }

    @Override
    public void setZIndex(float zIndex) {
        baseOffset = zIndex;
        expandedOffset = zIndex + 487;
        this.zIndex = zIndex;
        if (overlay != null) {
            overlay.zIndex = zIndex;
        }
        mapComponent.invalidate();
    }

    @Override
    public void setTimeVisible(boolean visible, Context context) {
        // Enlarging needs an attached overlay; without one, enlarged stays false and the z-index
        // returns to the base value.
        visible = visible && overlay != null;
        if (overlay != null) {
            if (visible) {
                if (expandedBitmap == null) {
                    expandedBitmap = HciHelper.addMarkerHalo(context, icon);
                }
                overlay.setIcon(expandedBitmap);
            } else {
                expandedBitmap = null;
                overlay.setIcon(icon);
            }

        }
        enlarged = visible;
        // The base setZIndex is called so baseOffset and expandedOffset keep their values.
        super.setZIndex(visible ? expandedOffset : baseOffset);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
        if (overlay != null) {
            overlay.setIcon(bitmap);
        }
        mapComponent.invalidate();
    }
}
