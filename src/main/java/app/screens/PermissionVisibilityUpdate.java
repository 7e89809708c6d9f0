/*
 * Runnable posted by NearbyLocationsScreen.setPermissionVisible that, on the main thread, shows
 * either the permission panel or the pull-to-refresh list and hides the other with GONE.
 */
package app.screens;

import android.view.View;

import app.util.ViewUtils;

public class PermissionVisibilityUpdate implements Runnable {
    public final boolean visible;
    public final NearbyLocationsScreen fragment;

    public PermissionVisibilityUpdate(NearbyLocationsScreen fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        ViewUtils.setVisibilityOr(fragment.permissionMessage, visible, View.GONE);
        ViewUtils.setVisibilityOr(fragment.swipeRefresh, !visible, View.GONE);
    }
}
