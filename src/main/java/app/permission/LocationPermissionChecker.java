/*
 * Reports whether fine location is granted for the held context. checkPermissions returns a
 * one-entry map keyed by ACCESS_FINE_LOCATION. isGranted asks the platform directly. Each call
 * queries the current state. CombinedPermissionChecker reads permissionNames and merges this map
 * into its own result.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class LocationPermissionChecker implements PermissionChecker{

    public final String[] permissionNames = {Manifest.permission.ACCESS_FINE_LOCATION};
    public Context context;
    public LocationPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissionNames() {
        return permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        PermissionCheckResultMap result = new PermissionCheckResultMap(1);
        result.put(Manifest.permission.ACCESS_FINE_LOCATION,
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        return result;
    }

    @Override
    public boolean isGranted() {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
