/*
 * Reports whether the calendar read permission is granted for the held context. checkPermissions
 * wraps the single answer in a one-entry map keyed by READ_CALENDAR. isGranted asks the platform
 * directly without building that map. Both query the current state on every call, so a grant or
 * revocation made in the meantime is always reflected.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class CalendarPermissionChecker implements PermissionChecker {

    public final String[] permissionNames = {Manifest.permission.READ_CALENDAR };
    public Context context;
    public CalendarPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissionNames() {
        return permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        PermissionCheckResultMap result = new PermissionCheckResultMap(1);
        result.put(Manifest.permission.READ_CALENDAR,
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
        return result;
    }

    @Override
    public boolean isGranted() {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
