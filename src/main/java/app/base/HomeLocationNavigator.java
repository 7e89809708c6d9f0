package app.base;

import android.content.Context;

import app.connection.details2.ConnectionRequestFragment;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.location.input.LocationCallback;
import app.push.DateTime;
import app.screens.LocationSearchFragment;
import app.ui.BaseFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;

/**
 * Creates a screen for selecting the home location.
 */
public class HomeLocationNavigator {

    /**
     * Sets up journeys to the home location.
     */
    public final Context context;
    public final NavigationStack navigator;
    public final ConnectionRequestFragment groupSelector;

    public HomeLocationNavigator(final Context context, final NavigationStack navigator, final ConnectionRequestFragment groupSelector) {
        this.context = context;
        this.navigator = navigator;
        this.groupSelector = groupSelector;
    }

    /**
     * Sets the current position as start and the home location as target of the connection request,
     * or shows a location search to select the home location first.
     */
    public void showHomeSelection() {
        HomeSettings homeSettings = HomeSettings.getInstance();
        final Location home = homeSettings.getHomeLocation();
        boolean showSearch = false;
        // With no home set, a search is pushed; its callback saves the choice and calls this
        // method again, which then plans the journey.
        if (home == null) { // show search fragment to set a new home location
            String title = context.getString(R.string.haf_title_home_select);
            final LocationSearchFragment.LocationSearchBuilder builder = new LocationSearchFragment.LocationSearchBuilder(context, groupSelector, new LocationCallback() {
                @Override
                public void selectLocation(final Location location, final int currentTarget) {
                    // store new home location and continue with it
                    JourneyRequest data = ConnectionRequestManager.currentRequest;
                    // The chosen location is made the target before it is saved as home.
                    data.target = location;
                    ConnectionRequestManager.setRequest(data);
                    HomeSettings settings = HomeSettings.getInstance();
                    settings.setHomeLocation(location);
                    showHomeSelection();
                }
            });
            // Current position is hidden because it cannot serve as a home location.
            builder.options.showCurrentPosition = false;
            final BaseFragment screen = builder.build();
            screen.setTitle(title);
            navigator.pushScreen(screen, null, 7);
            showSearch = true;
        }

        if (!showSearch) { // use home location as target
            JourneyRequest data = ConnectionRequestManager.currentRequest;
            data.startLocation = UiHelpers.createCurrentPositionLocation(context);
            data.target = home;
            // A null time with false resets the request time before the query is cleared and
            // applied.
            data.setDateTime((DateTime) null, false);
            data.clearRequest();
            ConnectionRequestManager.setRequest(data);
            groupSelector.applyPlannerState(false);
        }

    }
}
