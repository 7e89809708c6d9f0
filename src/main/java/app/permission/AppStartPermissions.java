/*
 * Checks which permissions from a configurable list are currently granted for the held context.
 * The list is read from the app settings once, at construction, and defaults to fine location and
 * contacts. checkPermissions asks the platform about each name on every call, and isGranted
 * reduces that map to one flag.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;

import app.base.AppConfig;

public class AppStartPermissions implements PermissionChecker {

    public Context context;
    public final String[] permissionNames;

    public AppStartPermissions(Context context) {
        this.context = context;
        String[] permissions = AppConfig.instance.settings.getStringArray("CHECKED_PERMISSIONS_ON_APP_START",
                Manifest.permission.ACCESS_FINE_LOCATION + ":" + Manifest.permission.READ_CONTACTS);
        ArrayList<String> stringArrayList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Null or empty entries are skipped, so they never reach checkSelfPermission and never
            // become map keys.
            if (!TextUtils.isEmpty(permission)) {
                stringArrayList.add(permission);
            }
        }
        permissionNames = stringArrayList.toArray(new String[stringArrayList.size()]);
    }

    @Override
    public String[] getPermissionNames() {
        return permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {

        PermissionCheckResultMap result = new PermissionCheckResultMap(permissionNames.length);
        for (String permissionName : permissionNames) {
            result.put(permissionName,
                    androidx.core.content.ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    @Override
    public boolean isGranted() {
        // If the list is empty this is false, because allGranted treats an empty map as not
        // granted.
        return checkPermissions().allGranted();
    }
}
