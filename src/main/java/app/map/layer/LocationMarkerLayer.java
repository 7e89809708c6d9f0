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
        this.items = new Vector<>();
        this.sourceItems = new Vector<>();
        Location location2 = this.location;
        // Ordinal 0 uses the start marker and 1 uses the target marker; every other anchor uses
        // the location's own icon.
        int ordinal = this.locationType.ordinal();
        if (ordinal == 0) {
            Context context = this.context;
            bitmap = ImageUtils.loadScaledBitmap(context, AppUtils.resolveThemeAttribute(context, R.attr.mapLocationMarkerStart), this.markerDiameter);
        } else if (ordinal != 1) {
            Context context2 = this.context;
            Location location3 = this.location;
            bitmap = ImageUtils.scaleBitmap(context2, new LocationIcon(context2, location3).getMapBitmap(), this.markerDiameter);
        } else {
            Context context3 = this.context;
            bitmap = ImageUtils.loadScaledBitmap(context3, AppUtils.resolveThemeAttribute(context3, R.attr.mapLocationMarkerTarget), this.markerDiameter);
        }
        // The marker goes into sourceItems while items stays empty.
        this.sourceItems.add(new MapMarker(location2, bitmap, this.locationType));
    }
}
