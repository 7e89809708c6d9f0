/*
 * Builds a one-marker map overlay: each fillItems call picks a bitmap by the anchor's ordinal,
 * scales it to the overlay's marker diameter and wraps it with the location and anchor in a
 * MapMarker. The location and anchor fields are public and mutable, so changes to them show on the
 * next fill.
 */
package app.map.layer;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.MapMarker;
import app.map.MapOverlayListener;
import app.map.MarkerAnchor;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.LocationIcon;

import de.talnolor.data.Location;
import de.talnolor.mapcore.R;

import java.util.Vector;

/**
 * Overlay with a single marker for one location, chosen by the anchor's ordinal.
 */
public class LocationMarkerLayer extends MapOverlay {
    public Location location;
    public MarkerAnchor locationType;

    public LocationMarkerLayer(Context context, Location location, MarkerAnchor markerAnchor, MapOverlayListener mapOverlayListener) {
        super(context, mapOverlayListener);
        this.location = location;
        this.locationType = markerAnchor;
    }

    @Override // app.map.layer.MapOverlay
    public void fillItems() {
        Bitmap bitmap;
        // Both lists are replaced, not cleared, so each fill starts fresh and the old marker is
        // dropped.
        this.items = new Vector<>();
        this.sourceItems = new Vector<>();
        // Ordinal 0 uses the start marker and 1 uses the target marker; every other anchor uses
        // the location's own icon.
        int ordinal = this.locationType.ordinal();
        if (ordinal == 0) {
            bitmap = ImageUtils.loadScaledBitmap(this.context, AppUtils.resolveThemeAttribute(this.context, R.attr.mapLocationMarkerStart), this.markerDiameter);
        } else if (ordinal != 1) {
            // The location's own bitmap is scaled to the same diameter as the start and target
            // markers, so all markers match in size.
            bitmap = ImageUtils.scaleBitmap(this.context, new LocationIcon(this.context, this.location).getMapBitmap(), this.markerDiameter);
        } else {
            bitmap = ImageUtils.loadScaledBitmap(this.context, AppUtils.resolveThemeAttribute(this.context, R.attr.mapLocationMarkerTarget), this.markerDiameter);
        }
        // The marker goes into sourceItems while items stays empty.
        this.sourceItems.add(new MapMarker(this.location, bitmap, this.locationType));
    }
}
