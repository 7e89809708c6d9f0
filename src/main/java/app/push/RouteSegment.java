/*
 * Holds a list of geographic points, the line style used to draw them, and an optional map from
 * index to location.
 */
package app.push;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import app.journey.data.MutableLineStyle;

import java.util.List;
import java.util.Map;

public class RouteSegment {
    public Map<Integer, Location> locations;
    public final List<GeoPoint> points;
    public Line track;

    public RouteSegment(List<GeoPoint> pts, Line route) {
        this.points = pts;
        this.track = route;
    }

    public Location getLocation(int index) {
        // Without a map, or for an index outside 0 to size-1, the result is null instead of a map
        // lookup.
        if (locations == null || locations.size() <= index || index < 0) {
            return null;
        }
        return locations.get(Integer.valueOf(index));
    }

    public RouteSegment(List<GeoPoint> pts, ConnectionSection section) {
        this.points = pts;
        // The section's line is copied into a MutableLineStyle that becomes this segment's track.
        MutableLineStyle lineStyle = new MutableLineStyle(section.getSectionType());
        this.track = lineStyle;
    }
}
