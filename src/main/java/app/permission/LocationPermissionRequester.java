/*
 * Decides whether the fine location permission needs an explanation and, when asked, posts a
 * LocationRationale dialog to the main thread that reports back through the RationaleCallback.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;

public class LocationPermissionRequester implements PermissionRequester {

    public Context context;

    public LocationPermissionRequester(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResultMap result) {
        // The passed check result is not used; the platform is asked directly. A non-Activity
        // context always gives false, because the rationale query needs an Activity.
        return context instanceof Activity && androidx.core.app.ActivityCompat
                .shouldShowRequestPermissionRationale(((Activity) context), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void requestPermissions(PermissionCheckResultMap result, RationaleCallback callback) {
        AppUtils.runOnMainThread(new LocationRationale(this, callback));
    }

}
