/*
 * Lets an activity request permissions and register callbacks for their results.
 */
package app.permission;

public interface PermissionCheckable {
    void requestPermissions2(String[] permissions, int requestCode);
    void register(PermissionResultCallback callback);
    void unregister(PermissionResultCallback callback);
}
