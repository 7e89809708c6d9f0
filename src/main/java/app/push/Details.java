/*
 * Pairs a TripPath with a vector of locations. Both fields stay null until they are assigned.
 */
package app.push;

import de.talnolor.data.Location;

import java.util.Vector;

public class Details {
    public TripPath path;
    public Vector<Location> locations;

    public Details(DetailsToken token) {
    }
}
