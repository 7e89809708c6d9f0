/*
 * Decides on resume whether the last known location can be reused. A null fix, or one older than
 * MAX_LOCATION_AGE, starts a fresh location update through the view-model. A younger fix is posted
 * straight into locationState as a success.
 */
package app.emergency.help;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.location.tracking.LocationState;
import app.location.tracking.LocationStatus;
import app.location.tracking.PlatformLocationFix;
import app.push.DateTime;

import java.util.Date;

/**
 * Uses the last known location if it is recent enough, otherwise requests a new one.
 */
public class LocationFreshnessListener implements LocationService.LocationFixListener {
    public final LocationViewModel viewModel;

    public LocationFreshnessListener(LocationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLocation(LocationFix locationFix) {
        if(locationFix == null) {
            viewModel.startLocationUpdate();
        } else {
            LocationViewModel viewModel = this.viewModel;
            long locationFixTimestampInMillis = new DateTime(new Date(((PlatformLocationFix) locationFix).location.getTime())).getMillis();
            long nowTimestampInMillis = new DateTime().getMillis();
            // With MAX_LOCATION_AGE at 120000 ms, a fix taken 150000 ms ago triggers a new update,
            // while a fix from 60000 ms ago is reused.
            if (nowTimestampInMillis - locationFixTimestampInMillis > LocationViewModel.MAX_LOCATION_AGE) {
                viewModel.startLocationUpdate();
            } else {
                viewModel.locationState.postValue(new LocationState(locationFix, LocationStatus.SUCCESS, null));
            }
        }
    }
}
