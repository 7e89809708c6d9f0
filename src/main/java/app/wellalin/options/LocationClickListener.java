/*
 * Fills the location input with the device's current position when location permission is granted.
 * Otherwise it shows a snackbar whose action opens the app settings, where the permission can be
 * granted.
 */
package app.wellalin.options;

import android.view.View;

import app.format.UiHelpers;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public class LocationClickListener implements View.OnClickListener {

    public final StationTableRequestFragment fragment;

    public LocationClickListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.locationPermissionChecker.isGranted()) {
            Location l = UiHelpers.createCurrentPositionLocation(fragment.getContext());
            // The listener is replaced before selecting, so the callback for this selection gets
            // the input and the current-position button, which is then disabled.
            fragment.locationInput.listener = new StationTableRequestFragment.WeakLocationCallback(fragment.locationInput, fragment.currentPositionButton);
            fragment.locationInput.selectLocation(l, 100);
            fragment.currentPositionButton.setEnabled(false);
        } else {
            final Snackbar snackbar = ViewUtils.makeSnackbarFromResource((View) fragment.rootView, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
            // Without a snackbar, the denied case gives no feedback.
            if (snackbar != null) {
                snackbar.setAction(R.string.haf_permission_location_snackbar_action, new HelpClickListener(fragment));
                snackbar.show();
            }
        }
    }
}
