/*
 * Home module that hosts a RalneVikView and, if its layout has a target input and the
 * HOME_MODULE_TAKE_ME_SHOW_LOCATION_SEARCH setting is on (default true), lets the user pick a
 * destination. Tapping the target input opens a location search screen without a map on top of the
 * current screen. The chosen location becomes the destination of a journey request that starts at
 * the current position, and that request is shown as a partial search. talnolorContext must be set
 * before the target input is tapped.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.privania.SearchSource;
import app.format.UiHelpers;
import app.home.modules.RefreshableModule;
import app.location.input.LocationCallback;
import app.connection.request.JourneyRequest;
import app.screens.LocationSearchFragment;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public class HomeModuleTakeMeView extends HomeModuleView implements RefreshableModule {

    public RalneVikView ralneVikView;
    public ScreenHost talnolorContext;

    public HomeModuleTakeMeView(final Context context) {
        super(context);

        inflateLayout(R.layout.haf_view_home_module_takeme);

        ralneVikView = contentView.findViewById(de.talnolor.common.R.id.home_module_takeme_view);
        final View targetInputSwitch = contentView.findViewById(de.talnolor.common.R.id.input_target);
        // When the setting is off, the target input is hidden; a layout without that view is left
        // as it is.
        if(targetInputSwitch != null && AppConfig.instance.settings.getBoolean("HOME_MODULE_TAKE_ME_SHOW_LOCATION_SEARCH", true)) {
            targetInputSwitch.setOnClickListener(new TargetClickListener());
            targetInputSwitch.setVisibility(VISIBLE);
        } else if (targetInputSwitch != null) {
            targetInputSwitch.setVisibility(GONE);
        }

    }

    @Override
    public void refresh() {
    }

    /**
     * Handles both the tap that opens the search and the location picked there; fragment keeps the
     * screen the search was opened from, for use in selectLocation.
     */
    public class TargetClickListener implements OnClickListener, LocationCallback {
        public BaseFragment fragment;

        @Override
        public void onClick(View view) {
            trackPress();
            // Captured at tap time, so the search is pushed on top of whatever screen is showing
            // then.
            fragment = talnolorContext.getNavigationStack().getTopScreen();
            LocationSearchFragment.LocationSearchBuilder builder = new LocationSearchFragment.LocationSearchBuilder(
                talnolorContext.getContext(),
                fragment,
                this
            );

            builder.options.showMap = false;

            BaseFragment searchFragment = builder.build();

            searchFragment.setTitle(talnolorContext.getContext().getString(de.talnolor.common.R.string.haf_hint_target));
            talnolorContext.getNavigationStack().pushScreen(searchFragment, fragment, 7);
        }

        @Override
        public void selectLocation(Location selectedLocation, int numberSelections) {

            talnolorContext.getNavigationStack().canPushScreen(fragment, null, talnolorContext.getNavigationStack().getTopTag(), 9);

            // The origin stands for the device's current position, so the journey starts where the
            // user is.
            Location origin = UiHelpers.createCurrentPositionLocation(talnolorContext.getContext());

            // Origin first, then the chosen destination; the third argument is left null.
            JourneyRequest request = new JourneyRequest(origin, selectedLocation, null);

            SearchSource.DefaultSearchParams params = new SearchSource.DefaultSearchParams(talnolorContext);

            params.request = request;
            params.partial = true;
            params.show(talnolorContext.getNavigationStack());
        }
    }
}
