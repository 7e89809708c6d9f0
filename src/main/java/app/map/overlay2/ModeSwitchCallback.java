/*
 * Receives the permission result for the AR choice. When every permission is granted it opens
 * augmented reality. Otherwise it sets the toggle back to the position of the current map mode.
 */
package app.map.overlay2;

import app.permission.PermissionCheckCallback;
import app.permission.PermissionCheckResultMap;

import g.y.ScreenHelpers;

public class ModeSwitchCallback implements PermissionCheckCallback {

    public final MapModeController.ToggleSelectionListener listener;

    public ModeSwitchCallback(MapModeController.ToggleSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionResult(PermissionCheckResultMap res) {
        if (res.allGranted()) {
            ScreenHelpers.openAugmentedReality(listener.controller.context);
        } else {
            // indexOfMode turns the current mode into a toggle position, which undoes the AR
            // selection on the toggle.
            listener.toggle.setValue(listener.controller.modeSelection.indexOfMode(listener.controller.mapScreen.mapSource.mapMode));
        }
    }
}
