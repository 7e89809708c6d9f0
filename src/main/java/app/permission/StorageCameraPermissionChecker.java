/*
 * Reports whether external storage read, storage write and camera are all granted for the held
 * context. checkPermissions queries each name in permissionNames into one map. isGranted reduces
 * that map with allGranted, so a single denial makes it false.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class StorageCameraPermissionChecker implements PermissionChecker{

    public final String[] permissionNames = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public Context context;
    public StorageCameraPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissionNames() {
        return permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {

        // Capacity matches the name count, and each name becomes one key, so the map always holds
        // three entries.
        PermissionCheckResultMap result = new PermissionCheckResultMap(permissionNames.length);
        for (String permissionName : permissionNames) {
            result.put(permissionName, androidx.core.content.ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    @Override
    public boolean isGranted() {
        return checkPermissions().allGranted();
    }

}
