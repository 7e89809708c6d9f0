/*
 * On click, flips the options toggle, logs a tracking event, and then pushes an options screen.
 * That screen is a location search screen when location search is enabled, and otherwise the
 * station table options screen built on the shared request model.
 */
package app.wellalin.options;

import android.view.View;

import app.base.AppConfig;
import app.ui.BaseFragment;
import app.options.stationtable.StationTableFragment;
import app.screens.LocationSearchFragment;

import de.talnolor.tracking.Webbug;

public class WellaLinOptionsClickListener implements View.OnClickListener {

    public final StationTableRequestFragment fragment;

    public WellaLinOptionsClickListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The toggle may be absent, in which case only the tracking and navigation happen.
        if (fragment.optionsToggle != null) {
            fragment.optionsToggle.setChecked(!fragment.optionsToggle.isChecked());
        }

        Webbug.trackEvent("wellalin-options-pressed");

        final BaseFragment options;
        if (AppConfig.instance.isLocationSearchEnabled()) {
            LocationSearchFragment.LocationSearchBuilder builder = new LocationSearchFragment.LocationSearchBuilder(fragment.getContext(), fragment, fragment.locationInput);
            // Uses single mode without suggestions and a longer delay than the station hint
            // search.
            builder.args.searchDelay = 300;
            builder.args.singleMode = true;
            builder.options.showSuggestions = false;

            options = builder.build();
        } else {
            options = new StationTableFragment(fragment, fragment.requestModel);
        }

        fragment.getNavigator().pushScreen(options, fragment, 7);
    }

}
