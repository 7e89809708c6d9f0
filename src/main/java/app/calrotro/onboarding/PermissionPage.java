/*
 * Static first page that asks for location permission when the user moves on. The continuation
 * runs only if every requested permission is granted. Otherwise a dialog that cannot be cancelled
 * offers to open the app settings, and the pager stays on this page.
 */
package app.calrotro.onboarding;

import android.app.AlertDialog;

import app.base.ScreenHost;
import app.permission.LocationPermissionChecker;
import app.permission.PermissionCheckCallback;
import app.permission.PermissionCheckResultMap;
import app.permission.PermissionCheckRunner;

import de.talnolor.android.R;

public class PermissionPage extends LayoutPage {
    public final PermissionCheckRunner permissionRequester;

    public PermissionPage(ScreenHost screenHost) {
        super(screenHost.getContext(), R.layout.haf_view_calrotro_onboarding_page_permission);
        permissionRequester = new PermissionCheckRunner(screenHost.getSettings(), new LocationPermissionChecker(screenHost.getContext()), null, null);
    }

    @Override
    public void runAction(Runnable action) {
        // The callback is replaced on every attempt, so only the latest continuation runs, and it
        // must be set before check() so the result reaches it.
        permissionRequester.listener = new PermissionCheckCallback() {
            @Override
            public void onPermissionResult(PermissionCheckResultMap result) {
                if (result.allGranted()) {
                    action.run();
                } else {
                    showSettingsNotice();
                }
            }

        };
        permissionRequester.check();
    }

    private void showSettingsNotice() {
        // Its only button opens the app settings; since the dialog is not cancelable, that button
        // is the way to close it.
        new AlertDialog.Builder(context)
                .setMessage(de.talnolor.common.R.string.haf_kids_onboarding_allow_locations_in_settings)
                .setPositiveButton(de.talnolor.common.R.string.haf_settings, new SettingsClickListener(this))
                .setCancelable(false)
                .create().show();
    }
}
