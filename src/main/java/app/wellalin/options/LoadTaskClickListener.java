/*
 * On click, starts a nearby-location fetch on the shared background executor and disables the
 * nearby-locations button.
 */
package app.wellalin.options;

import android.view.View;

import app.util.BackgroundExecutor;
import app.util.LocationFetcher;

/**
 * Loads the nearby locations in the background.
 */
public class LoadTaskClickListener implements View.OnClickListener {

    public final StationTableRequestFragment fragment;

    public LoadTaskClickListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LocationFetcher task = new LocationFetcher(fragment.getActivity(), fragment, null, new StationTableRequestFragment.NearbyLocationCallback(fragment.locationInput, fragment.nearbyLocationsButton, fragment.getContext().getApplicationContext()), 0);
        task.showWaitDialog = false;
        task.showErrors = true;
        // Execution is asynchronous, so the button is disabled once the task is submitted, not
        // when it finishes.
        BackgroundExecutor.executor.execute(task);
        fragment.nearbyLocationsButton.setEnabled(false);
    }
}
