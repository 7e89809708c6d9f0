/*
 * Lets the permission check runner request runtime permissions through the help screen:
 * requestPermissions2 passes the permission names and request code to
 * ActivityCompat.requestPermissions on that activity.
 */
package app.emergency.help;

import androidx.core.app.ActivityCompat;

import app.permission.PermissionCheckable;
import app.permission.PermissionResultCallback;

public class PermissionListener implements PermissionCheckable {
    public final EmergencyHelpActivity activity;

    public PermissionListener(EmergencyHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void register(PermissionResultCallback callback) {

    }

    @Override
    public void unregister(PermissionResultCallback callback) {

    }

    @Override
    public void requestPermissions2(String[] permissions, int requestId) {
        ActivityCompat.requestPermissions(activity, permissions, requestId);
    }
}
