/*
 * Listener for a permission request outcome: the request code, the permission names, and grant
 * results in the same order as the names.
 */
package app.permission;

public interface PermissionResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
