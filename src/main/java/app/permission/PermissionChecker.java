/*
 * Contract for a fixed set of permissions: their names, a map of each name to its granted flag,
 * and one combined granted flag.
 */
package app.permission;

public interface PermissionChecker {

    String[] getPermissionNames();

    PermissionCheckResultMap checkPermissions();

    boolean isGranted();
}
