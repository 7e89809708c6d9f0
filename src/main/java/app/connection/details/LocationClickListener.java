/*
 * Forwards a tap on a nearby-location row to the owning adapter's selection listener, handing over
 * the location of the row's current view model.
 */
package app.connection.details;

import android.view.View;

import app.ui.selection.LocationFallbackHandler;

import de.talnolor.ui.view.LocationView;

public class LocationClickListener implements View.OnClickListener {

    public final NearbyLocationsAdapter owner;
    public final LocationView view;

    public LocationClickListener(NearbyLocationsAdapter owner, LocationView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set or the row has no view model; the listener
        // must also be a LocationFallbackHandler.
        if (owner.selectionListener != null && view.viewModel != null) {
            ((LocationFallbackHandler) owner.selectionListener).handleLocation(view.viewModel.location);
        }
    }

}
