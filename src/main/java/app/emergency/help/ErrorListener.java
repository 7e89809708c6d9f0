/*
 * Permission-check callback that the help screen passes as the last argument to the permission
 * check runner, which it starts only when location permission is missing.
 */
package app.emergency.help;

import app.permission.PermissionCheckCallback;
import app.permission.PermissionCheckResultMap;

public class ErrorListener implements PermissionCheckCallback {
    public final EmergencyHelpActivity activity;

    public ErrorListener(EmergencyHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(PermissionCheckResultMap permissionCheckResultMap) {

    }
}
