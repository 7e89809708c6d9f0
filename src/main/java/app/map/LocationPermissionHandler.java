/*
 * Reacts to a runtime permission result. When fine location is among the granted permissions, it
 * starts a location session whose listener redraws the map's current-position display on each fix.
 * Stop and error events from that session are ignored.
 */
package app.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.permission.PermissionResultCallback;
import app.format.UiHelpers;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.filter.FilterBuilder;

import de.talnolor.maps.screen.BasicMapScreen;

public class LocationPermissionHandler implements PermissionResultCallback {

    public final Context context;
    public final BasicMapScreen mapScreen;

    public LocationPermissionHandler(Context context, BasicMapScreen mapScreen) {
        this.context = context;
        this.mapScreen = mapScreen;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The location request is only started when fine location was granted in grantResults.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // grantResults is read at the same index as permissions, so the two arrays must be the
            // same length. requestCode is not checked, so any request that grants fine location
            // starts the session.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // The early return means a fine-location entry that appears twice in the array
                // starts only one session.
                UiHelpers.getLocationService(context).startSession(new FilterBuilder(new ScreenRefresher(mapScreen)));
                return;
            }
        }
    }

    public static class ScreenRefresher implements LocationListener {

        public final BasicMapScreen mapScreen;

        public ScreenRefresher(BasicMapScreen mapScreen) {
            this.mapScreen = mapScreen;
        }

        @Override
        public void onLocationUpdate(LocationFix locationFix) {
            // The fix itself is not read; each update only signals the screen to redraw the
            // current position.
            this.mapScreen.refreshCurrentPosition();
        }

        @Override
        public void onLocationStopped() {
        }

        @Override
        public void onLocationError(LocationError locationError) {
        }
    }
}
