/*
 * Opens a location search for the start stop, focused and prefilled with the current stop name;
 * the pick comes back through the screen's LocationSelectedListener.
 */
package app.trainsearch.screen;

import android.view.View;

import app.screens.LocationSearchFragment;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public class StopClickListener implements View.OnClickListener {

    public final TrainSearchRequestScreen screen;

    public StopClickListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        LocationSearchFragment.LocationSearchBuilder builder = new LocationSearchFragment.LocationSearchBuilder(screen.getContext(), screen,
                screen.new LocationSelectedListener());
        Location stop = screen.request.startLocation;
        // With no stop chosen yet, the search field starts empty.
        String startText = stop != null ? stop.getName() : null;
        LocationSearchFragment.LocationSearchArgs options = builder.args;
        options.text = startText;
        options.autoFocus = true;
        // The current-position entry is left out of this search.
        builder.options.showCurrentPosition = false;
        BaseFragment locationSearch = builder.build();
        locationSearch.setTitle(screen.getContext().getString(R.string.haf_trainsearch_hint_stop_short));

        // When AppUtils.enabled is set, the search replaces the current screen; otherwise it is
        // pushed on top of the request screen.
        if (AppUtils.enabled) {
            screen.talnolorContext.getNavigationStack().setCurrentScreen(locationSearch);
        } else {
            screen.talnolorContext.getNavigationStack().pushScreen(locationSearch, screen, 7);
        }
    }

}
