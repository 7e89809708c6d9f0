/*
 * Contract for deciding whether a rationale is due for a check result and for showing it, with the
 * outcome reported through a RationaleCallback.
 */
package app.permission;

public interface PermissionRequester {
    boolean shouldShowRationale(PermissionCheckResultMap result);
    void requestPermissions(PermissionCheckResultMap result, RationaleCallback callback);
}
