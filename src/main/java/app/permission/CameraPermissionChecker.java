/*
 * Reports whether the camera permission is granted for the held context. checkPermissions returns
 * a one-entry map keyed by CAMERA. isGranted asks the platform directly. Each call queries the
 * current state, with nothing cached, and CombinedPermissionChecker reuses this class's names and
 * map.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraPermissionChecker implements PermissionChecker{

    public final String[] permissionNames = {Manifest.permission.CAMERA };
    public Context context;
    public CameraPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissionNames() {
        return permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        PermissionCheckResultMap result = new PermissionCheckResultMap(1);
        result.put(Manifest.permission.CAMERA,
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        return result;
    }

    @Override
    public boolean isGranted() {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
