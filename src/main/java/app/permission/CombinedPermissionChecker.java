/*
 * Checks camera and fine location together by delegating to one CameraPermissionChecker and one
 * LocationPermissionChecker built on the same context. Names are joined with camera first, the two
 * result maps are merged, and isGranted is true only when both entries are true.
 */
package app.permission;

import android.content.Context;

public class CombinedPermissionChecker implements PermissionChecker {

    public CameraPermissionChecker cameraChecker;
    public LocationPermissionChecker locationChecker;

    public CombinedPermissionChecker(Context context) {
        cameraChecker = new CameraPermissionChecker(context);
        locationChecker = new LocationPermissionChecker(context);
    }

    @Override
    public String[] getPermissionNames() {
        String[] cameraNames = cameraChecker.permissionNames;
        String[] gpsNames = locationChecker.permissionNames;
        // With one name from each checker, this gives a two-element array: CAMERA at index 0,
        // ACCESS_FINE_LOCATION at index 1.
        String[] names = new String[cameraNames.length + gpsNames.length];
        System.arraycopy(cameraNames, 0, names, 0, cameraNames.length);
        System.arraycopy(gpsNames, 0, names, cameraNames.length, gpsNames.length);
        return names;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        PermissionCheckResultMap map = cameraChecker.checkPermissions();
        // The camera map is built new on each call, so merging location entries into it never
        // changes a later result.
        map.putAll(locationChecker.checkPermissions());
        return map;
    }

    @Override
    public boolean isGranted() {
        return checkPermissions().allGranted();
    }

}
