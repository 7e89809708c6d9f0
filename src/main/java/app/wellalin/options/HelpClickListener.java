/*
 * Opens the system settings page for this app; it serves as the snackbar action when location
 * permission is missing.
 */
package app.wellalin.options;

import android.view.View;

import app.util.AppUtils;

public class HelpClickListener implements View.OnClickListener {

    public final StationTableRequestFragment fragment;

    public HelpClickListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(fragment.getContext());
    }

}
