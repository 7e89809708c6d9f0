/*
 * Holds a mutable reference to a list of geographic points.
 */
package app.push;

import de.talnolor.data.GeoPoint;

import java.util.List;

public class PointHolder {
    public List<GeoPoint> points;

    public PointHolder(List<GeoPoint> points) {
        this.points = points;
    }
}
