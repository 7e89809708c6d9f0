/*
 * Permission callback that starts its LocationSearchFragment's location search once every
 * requested permission is granted; any denial leaves the search unstarted.
 */
package app.screens;

import app.permission.PermissionCheckCallback;
import app.permission.PermissionCheckResultMap;

public class SaveOnConfirmListener implements PermissionCheckCallback {

    public final LocationSearchFragment owner;

    public SaveOnConfirmListener(LocationSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionResult(PermissionCheckResultMap permissions) {
        if (permissions.allGranted()) {
            owner.startLocationSearch();
        }
    }

}
