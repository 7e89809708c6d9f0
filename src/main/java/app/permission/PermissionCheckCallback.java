/*
 * Receives a finished permission check as a map from permission name to granted flag.
 */
package app.permission;

public interface PermissionCheckCallback {

    void onPermissionResult(PermissionCheckResultMap result);

}
