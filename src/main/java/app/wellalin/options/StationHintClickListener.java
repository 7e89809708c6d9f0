/*
 * Builds a location search screen bound to the fragment's location input and pushes it through the
 * fragment's navigator.
 */
package app.wellalin.options;

import android.view.View;

import app.base.AppConfig;
import app.ui.BaseFragment;
import app.screens.LocationSearchFragment;

import de.talnolor.common.R;

/**
 * Opens the LocationSearchFragment to input the location.
 */
public class StationHintClickListener implements View.OnClickListener {

    public final StationTableRequestFragment fragment;

    public StationHintClickListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LocationSearchFragment.LocationSearchBuilder builder = new LocationSearchFragment.LocationSearchBuilder(fragment.getContext(), fragment, fragment.locationInput);
        builder.args.searchDelay = 100;
        builder.args.requestCode = 100; // the picked station is the board's start
        // Single selection is used only when the multi-station board is disabled; the hint below
        // follows the same setting.
        builder.args.singleMode = !AppConfig.instance.isMultiStationTableEnabled();
        builder.args.enableLocation = true;
        // Prefills the search field with the current start location's name, or leaves it empty
        // when none is set.
        builder.args.text = fragment.getRequestState().startLocation != null ? fragment.getRequestState().startLocation.getName() : null;
        builder.args.hint = fragment.getContext().getString(AppConfig.instance.isMultiStationTableEnabled() ? R.string.haf_hint_station_multi_departure : R.string.haf_hint_station);

        BaseFragment searchFragment = builder.build();
        // The title always uses the single-station hint, even in multi mode.
        searchFragment.setTitle(fragment.getContext().getString(R.string.haf_hint_station));

        fragment.getNavigator().pushScreen(searchFragment, fragment, 7);
    }

}
