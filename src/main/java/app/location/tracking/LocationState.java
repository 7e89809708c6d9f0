/*
 * Immutable holder pairing a location fix with a location status value.
 */
package app.location.tracking;

public class LocationState {

    public final LocationStatus status;
    public final LocationFix fix;

    public LocationState(LocationFix fix, LocationStatus status, LocationListener.LocationError error) {
        this.status = status;
        this.fix = fix;
    }
}
