/*
 * Shows two kinds of marker on a map layer: one for a chosen location and one for the start of a
 * footwalk section. Each marker is kept with the Location it was added under, because the layer
 * removes markers by that Location. showLocation swaps the single location marker, and
 * updateStartMarker creates, moves or removes the start marker.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.MapMarker;
import app.map.MarkerAnchor;
import app.map.api.MapController;
import map.livemap.MarkerInfoHost;
import app.util.ImageUtils;
import app.util.LocationIcon;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

public class FootwalkMarkers {
	public MarkerInfoHost locationMarker;
	public MarkerInfoHost startMarker;
	public Context context;
	public MapController markerLayer;
	public Location location;
	public Location startLocation;
	public final int markerDiameter;

	public MarkerInfoHost pinMarker;

	public FootwalkMarkers(Context context, MapController layer) {
		this.context = context;
		markerLayer = layer;
		markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
	}

	/**
	 * Replaces any existing location marker and returns the new one, or null when nothing was
	 * shown.
	 */
	public MarkerInfoHost showLocation(Location loc) {
		// The old marker is removed through the Location it was added with, so location must still
		// be set at this point. Clearing pinMarker here keeps it from outliving the marker it
		// belongs to.
		if (locationMarker != null) {
			locationMarker.setTimeVisible(false, context);
			markerLayer.removeMarker(location);
			locationMarker = null;
			location = null;
			pinMarker = null;
		}
		// A null location or one flagged as the current position only clears the marker. In that
		// case the method returns null.
		if (loc != null && !loc.getWasCurrentPosition()) {
			Bitmap bmp = ImageUtils.scaleBitmap(context, new LocationIcon(context, loc).getMapBitmap(), markerDiameter);
			MapMarker icon = new MapMarker(loc, bmp, MarkerAnchor.NORMAL);
			locationMarker = markerLayer.addMarker(icon);
			locationMarker.setTimeVisible(true,context);
			location = loc;
		}
		return locationMarker;
	}

	public boolean hasLocation() {
		return location != null;
	}

	/**
	 * A non-null position creates the start marker on the first call and only moves it on later
	 * calls. A null position removes it.
	 */
	public void updateStartMarker(GeoPoint pos) {
		if (pos != null) {
			if (startMarker == null) {
				int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter);
				// The marker needs a Location to be keyed by, so a dummy one is built from the E6
				// coordinates. It is kept in startLocation for the later removal.
				startLocation = new Location("CURRENT_FOOTWALK_SECTION_DUMMY_LOCATION", pos.getLongitudeE6(),
						pos.getLatitudeE6());
				startLocation.setType(Location.TYP_DUMMY);
				MapMarker icon = new MapMarker(startLocation, ImageUtils.loadScaledBitmap(context,
						de.talnolor.android.R.drawable.haf_prod_marker, size), MarkerAnchor.NORMAL);
				startMarker = markerLayer.addMarker(icon);
			} else {
				startMarker.setPosition(pos);
			}
		} else if (startMarker != null) {
			markerLayer.removeMarker(startLocation);
			startMarker = null;
			startLocation = null;
		}
	}
}
