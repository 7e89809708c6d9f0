package app.stationtable;

import app.location.map.LocationModel;
import app.util.JourneyRequestScheduler;

import de.talnolor.ui.view.LocationView;

import androidx.lifecycle.Observer;

/**
 * Binds each non-null model to the view, then requests a location lookup whose result updates the
 * favourite and distance display.
 */
public class LocationViewObserver implements Observer<LocationModel> {
    public final StationTableScreen fragment;
    public final LocationView view;

    public LocationViewObserver(StationTableScreen fragment, LocationView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onChanged(LocationModel locationModel) {
        if (locationModel != null) {
            // update properties used on the view
            view.setViewModel(locationModel);
            // schedule the task to update location info and assign to the view
            (new JourneyRequestScheduler(fragment.getContext())).execute(
                    new LocationCallback(LocationViewObserver.this, locationModel));
        }
    }
}
