/*
 * Map marker holding a location, icon, anchor, visibility and state; its z-index is the location's
 * z-index plus 1009, so 2 becomes 1011.
 */
package app.map;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

public class MapMarker {

    public Location location;
    
    public float zIndex;
    public Bitmap icon;
    public MarkerAnchor anchor;
    public boolean visible;
    public int state;
    
    public MapMarker(Location loc, Bitmap img, MarkerAnchor anchor) {
        this.zIndex = 1009;

        this.location = loc;
        this.state = 0;
        this.anchor = anchor;
        this.icon = img;

        setZIndex(loc.getZIndex());
    }

    public MapMarker setZIndex(float z) {
        this.zIndex = z + 1009;
        return this;
    }
}
