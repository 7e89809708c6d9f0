/*
 * Reports whether the contacts read permission is granted for the held context. checkPermissions
 * computes the flag first and then wraps it in a one-entry map keyed by READ_CONTACTS. isGranted
 * performs the same platform check without a map. Both reflect the permission state at the moment
 * of the call.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ContactsPermissionChecker implements PermissionChecker {

    public final String[] permissionNames = {Manifest.permission.READ_CONTACTS};
    public Context context;
    public ContactsPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissionNames() {
        return permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        boolean result = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED;
        PermissionCheckResultMap returnMap = new PermissionCheckResultMap(1);
        returnMap.put(Manifest.permission.READ_CONTACTS, result);
        return returnMap;
    }

    @Override
    public boolean isGranted() {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
