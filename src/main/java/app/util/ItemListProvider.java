/*
 * Builds the permission groups for the settings screen from the manifest's requested permissions
 * and reports the grant state of each group. getItems produces the String arrays that
 * getPermissionState later receives, putting background location together with fine location so
 * that one row covers both. getPermissionState checks each member through ContextCompat and folds
 * the results into the three-value PermissionState.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission rows of the settings screen: the groups of permissions that the app declares, and
 * the grant state of each group.
 */
public final class ItemListProvider {

    /**
     * Grant state of a permission group. The order counts: the permission button shows FOREGROUND
     * (0) and ALWAYS (2) as granted, REVOKED (1) as off.
     */
    public enum PermissionState {
        FOREGROUND,
        REVOKED,
        ALWAYS
    }

    /**
     * Holds static helpers only and is never instantiated.
     */
    private ItemListProvider() {
    }

    /**
     * One group per permission that the app declares; background location joins the fine location
     * group, whose state tells "always" from "only in the foreground".
     */
    public static List<String[]> getItems(Context context) {
        List<String[]> groups = new ArrayList<>();
        String[] requested = null;
        try {
            // A package that cannot be found and a manifest that declares no permissions both end
            // in an empty list.
            requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (requested == null) {
            return groups;
        }
        // A first pass is needed because background location may be listed after fine location,
        // and the second pass must already know whether to pair the two.
        boolean background = false;
        for (String permission : requested) {
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                background = true;
            }
        }
        for (String permission : requested) {
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                continue;
            }
            // Example: requested {FINE, BACKGROUND, CAMERA} gives [{FINE, BACKGROUND}, {CAMERA}];
            // without a declared background permission, fine location forms a one-element group.
            // Duplicate entries are not merged.
            if (background && Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                groups.add(new String[]{permission, Manifest.permission.ACCESS_BACKGROUND_LOCATION});
            } else {
                groups.add(new String[]{permission});
            }
        }
        return groups;
    }

    /**
     * REVOKED unless every permission of the group is granted (background location aside). A granted
     * fine location group is ALWAYS only where background location is its own grant (Android 10 on)
     * and granted too, else FOREGROUND; every other granted group is ALWAYS.
     */
    public static PermissionState getPermissionState(Context context, String[] permissionIds) {
        boolean location = false;
        for (String permissionId : permissionIds) {
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissionId)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permissionId) != PackageManager.PERMISSION_GRANTED) {
                return PermissionState.REVOKED;
            }
            // Only fine location sets the flag; a group of coarse location alone never reaches the
            // background check.
            location |= Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionId);
        }
        if (location && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return PermissionState.FOREGROUND;
        }
        // An empty group passes the loop untouched and is reported as ALWAYS.
        return PermissionState.ALWAYS;
    }
}
