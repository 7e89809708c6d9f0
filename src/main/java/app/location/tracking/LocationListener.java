/*
 * Callback contract for receiving location fixes, errors and the end of updates.
 */
package app.location.tracking;

public interface LocationListener {

    enum LocationError {
        ERR_NOT_AVAILABLE, ERR_NO_PROVIDER, ERR_NO_SERVICE, PERMISSION_DENIED, SERVICE_DISCONNECTED
    }

    void onLocationUpdate(LocationFix locationFix);

    void onLocationError(LocationError error);

    void onLocationStopped();

}
