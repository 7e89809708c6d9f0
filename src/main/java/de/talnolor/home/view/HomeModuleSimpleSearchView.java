/*
 * Home module with start and destination fields, a current-position button and a search button,
 * each of which leads into the journey search screen shown through
 * SearchSource.DefaultSearchParams. Tapping a field pushes a location search screen; the picked
 * location is written into a request built from the current one, which then opens the search
 * screen with the next field to fill. The current-position button starts the request at the device
 * position when location permission is granted, and otherwise offers the app settings in a
 * snackbar. navigationHelper and locationSource must be set before any tap.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.ScreenHost;
import app.permission.LocationPermissionChecker;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.home.modules.LocationListener;
import app.home.departures.HomeFragment;
import app.location.tracking.LocationFix;
import app.privania.SearchSource;
import app.screens.LocationSearchFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * HomeModuleView, that mainly contains 2 LocationInputs and a currentPosition-Button.
 * switches to PrivaNia
 */
public class HomeModuleSimpleSearchView extends HomeModuleView implements View.OnClickListener,
        OnlineOfflineSearchButton.SearchListener, LocationListener {

    public TextView startInput;
    public TextView targetInput;
    public ImageButton currentPositionButton;

    public LocationPermissionChecker locationPermission;

    /**
     * ScreenHost to add the PrivaNia-View to
     */
    public ScreenHost navigationHelper;

    /**
     * HomeFragment to set as targetScreen for navigationStackActions
     */
    public HomeFragment locationSource;

    public HomeModuleSimpleSearchView(Context context) {
        super(context);

        locationPermission = new LocationPermissionChecker(getContext());

        inflateLayout(R.layout.haf_view_home_module_simple_search);

        startInput = contentView.findViewById(de.talnolor.common.R.id.input_start);
        targetInput = contentView.findViewById(de.talnolor.common.R.id.input_target);

        currentPositionButton = contentView.findViewById(de.talnolor.common.R.id.button_current_position);

        OnlineOfflineSearchButton searchButton = contentView.findViewById(de.talnolor.common.R.id.button_search);

        startInput.setOnClickListener(this);
        targetInput.setOnClickListener(this);
        currentPositionButton.setOnClickListener(this);

        if (searchButton != null) {
            searchButton.setOnSearchListener(this);
        }
    }

    /**
     * target chooses the field being edited: it selects request code 200 for the destination or
     * 100 for the start, and the matching hint and title texts.
     */
    public final void startLocationPicker(boolean target) {
        // target also goes to createRequest as useCurrentPosition, so editing the destination
        // starts the request at the current position, while editing the start leaves both
        // locations empty until the callback fills one.
        final JourneyRequest request = createRequest(target);
        LocationSearchFragment.LocationSearchBuilder builder =
                new LocationSearchFragment.LocationSearchBuilder(getContext(), locationSource, (item, type) -> {
                    // When a location is picked, locationSource is pushed back before the search
                    // screen is shown.
                    navigationHelper.getNavigationStack().pushScreen(locationSource, null, 9);

                    int defaultInputType = 200;
                    boolean performSearch = false;
                    // 100: start was picked, 200: destination was picked
                    switch (type) {
                        case 100:
                            performSearch = false;
                            request.startLocation = item;
                            break;
                        case 200:
                            performSearch = true;
                            request.target = item;
                            break;
                    }

                    SearchSource.DefaultSearchParams searchParams = new SearchSource.DefaultSearchParams(navigationHelper);
                    searchParams.request = request;
                    // Picking a start leaves nextLocationField at 200, and picking a destination
                    // sets it to 100; a type other than 100 or 200 sets no location and also
                    // leaves 200.
                    searchParams.nextLocationField = performSearch ? 100 : defaultInputType;

                    searchParams.show(navigationHelper.getNavigationStack());
                });

        builder.args.requestCode = target ? 200 : 100;
        builder.prepare();

        builder.args.hint = getContext().getString(target ? de.talnolor.common.R.string.haf_hint_target : de.talnolor.common.R.string.haf_hint_start);

        builder.args.searchOnEnter = true;
        BaseFragment locationSearch = builder.build();

        String title = getContext().getString(target ? de.talnolor.common.R.string.haf_hint_target : de.talnolor.common.R.string.haf_hint_start);
        locationSearch.setTitle(title);

        navigationHelper.getNavigationStack().pushScreen(locationSearch, locationSource, 12);
    }

    @Override
    public void onClick(View v) {
        // Only these three views are tracked; a click from any other view does nothing.
        if (v == startInput || v == targetInput || v == currentPositionButton) {
            trackPress();
        }

        if (v == startInput) {
            startLocationPicker(false);
        } else if (v == targetInput) {
            startLocationPicker(true);
        } else if (v == currentPositionButton) {
            // Permission status decides the start: if granted, the request starts at the current
            // position; if not, start and destination stay empty and the search screen still opens
            // after the snackbar.
            final JourneyRequest request = createRequest(locationPermission.isGranted());

            if (!locationPermission.isGranted()) {
                Snackbar snackbar = ViewUtils.makeSnackbarFromResource(contentView, de.talnolor.common.R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
                if (snackbar != null) {
                    snackbar.setAction(de.talnolor.common.R.string.haf_permission_location_snackbar_action, view -> AppUtils.openAppSettings(getContext()));
                    snackbar.show();
                }
            }

            SearchSource.DefaultSearchParams searchParams = new SearchSource.DefaultSearchParams(navigationHelper);
            searchParams.request = request;
            searchParams.nextLocationField = 200;

            searchParams.show(navigationHelper.getNavigationStack());
        }
    }

    public final JourneyRequest createRequest(boolean useCurrentPosition) {
        // Builds a new JourneyRequest from ConnectionRequestManager.currentRequest, then removes
        // vias, start and destination, so only its remaining settings carry over.
        JourneyRequest request = new JourneyRequest(ConnectionRequestManager.currentRequest);
        request.clearVias();
        request.target = null;
        request.startLocation = null;

        // Start at the current position if requested
        if (useCurrentPosition) {
            Location currentLocation = UiHelpers.createCurrentPositionLocation(getContext());
            request.startLocation = currentLocation;
        }
        return request;
    }

    @Override
    public void onSearch(View v, boolean byClick) {
        trackPress();
        // The search button opens the search screen without setting a request on its parameters.
        SearchSource.DefaultSearchParams searchParams = new SearchSource.DefaultSearchParams(navigationHelper);
        searchParams.show(navigationHelper.getNavigationStack());
    }

    @Override
    public void onLocationChanged(LocationFix location, LocationState state, boolean isFallback) {
    }
}
