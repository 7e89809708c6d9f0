/*
 * Callback for home modules that receive location updates. Each call carries the fix, a
 * LocationState outcome, and whether it is the initial update.
 */
package app.home.modules;

import app.location.tracking.LocationFix;

/**
 * A home module that follows the device position; the home screen passes each fix or failure on.
 */
public interface LocationListener {

    /**
     * Outcome of a location lookup; ERROR_INACTIVE means location is switched off.
     */
    enum LocationState {
        FOUND, ERROR_INACTIVE, ERROR_NOTFOUND, TIMEOUT
    }

    void onLocationChanged(LocationFix location, LocationState state, boolean isInitialUpdate);
}
