/*
 * Immutable pair of a Location and the LocationStatus of its lookup. The constructor checks
 * neither argument, so either may be null.
 */
package app.location.tracking;

import de.talnolor.data.Location;

/**
 * Pairs a resolved location with the status of its lookup.
 */
public class LocationResult {

    public final LocationStatus status;
    public final Location location;

    public LocationResult(Location location, LocationStatus status) {
        this.status = status;
        this.location = location;
    }
}
