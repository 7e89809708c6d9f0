/*
 * Map screen from which the user opens a trip planner flyout, configured through search parameters
 * passed to bind. The constructor queues ViewModelInitRunnable through runWhenAttached, and that
 * runnable fills headerViewModel and requestActions. openMapPlanner and the controller part of
 * bind are queued the same way. Opening the planner fades the trip search button out and shows the
 * flyout 130 ms later. The button fades back in 150 ms after any other flyout is shown, or when
 * the planner flyout's callback runs.
 */
package app.map.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenHost;
import app.privania.SearchSource;
import app.map.api.MapOptions;
import app.map.flyout.MapFlyout;
import app.map.flyout.MapPlannerFlyout;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.tripplanner.search.TripPlannerController;
import app.ui.BaseFragment;
import app.ui.request.viewmodel.RequestOptionsViewModel;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;

public final class ConnectionMapScreen extends BasicMapScreen implements SearchSource {
    public RequestOptionsViewModel headerViewModel;
    public View tripSearchButton;
    public TripPlannerController requestActions;

    public ConnectionMapScreen(ScreenHost talnolorContext, String screenType, BaseFragment navigation, int flags) {
        // Bit value 2 in flags replaces screenType with "planner", and bit value 4 passes no
        // navigation. For example, flags 6 gives "planner" with a null navigation.
        super((flags & 2) != 0 ? "planner" : screenType, talnolorContext, (flags & 4) != 0 ? null : navigation);
        // headerViewModel and requestActions stay null until this runnable has run.
        runWhenAttached(new ViewModelInitRunnable(this));
    }

    public static final TripPlannerController getRequestActions(ConnectionMapScreen screen) {
        return screen.requestActions;
    }

    @Override
    public void onTripSearchButtonClick() {
        Webbug.trackEvent("show-mapplanner-pressed");
        openMapPlanner();
    }

    public final void openMapPlanner() {
        runWhenAttached(new Runnable() {
            @Override
            public final void run() {
                ViewUtils.fadeAlpha(tripSearchButton, false);
                // The 130 ms delay lets the button's fade-out start before the planner flyout
                // appears.
                new Handler(Looper.getMainLooper()).postDelayed(new ConnectionRequestRunnable(ConnectionMapScreen.this), 130);
            }
        });
    }

    @Override
    public TrmState createTooltipInfo() {
        return new TrmState(TrmScreen.CONNECTION_REQUEST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        if (result != null) {
            View it = result.findViewById(R.id.button_map_trip_search);
            tripSearchButton = it;
            if (it != null) {
                float alpha;
                // The button starts hidden when an open flyout's provider is the planner, so a
                // recreated view matches the screen. With no flyout, the instanceof check fails
                // and alpha is 1.
                if ((flyout == null ? null : flyout.getState()) != Flyout.FlyoutState.CLOSED && (flyout == null ? null : flyout.getActiveProvider()) instanceof MapPlannerFlyout) {
                    alpha = 0f;
                } else {
                    alpha = 1f;
                }
                it.setAlpha(alpha);
            }
        }
        return result;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(requireActivity(), "mapplanner");
    }

    @Override
    public String getTitle() {
        return "connection";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void bind(SearchSource.SearchParams configuration) {
        // Deferred because requestActions exists only after ViewModelInitRunnable has run. A
        // search starts only for partial parameters, passing their dirty flag.
        runWhenAttached(new Runnable() {
            @Override
            public final void run() {
                requestActions.setNextLocationField(configuration.getNextLocationField());
                if (configuration.isPartial()) {
                    requestActions.startSearch(configuration.isDirty());
                }
            }
        });
        // A location takes precedence: it is shown, and the planner and filter steps are skipped.
        if (configuration.getLocation() != null) {
            showLocation(configuration.getLocation(), true);
            return;
        }
        Boolean enabled = configuration.getEnabled();
        // A null flag counts as false.
        if (enabled != null && enabled) {
            openMapPlanner();
        }
        MapOptions filter = configuration.getFilter();
        if (filter != null) {
            applyMapUpdate(filter);
        }
    }

    @Override
    public void showFlyoutAnimated(MapFlyout flyout, boolean trackRequest) {
        super.showFlyoutAnimated(flyout, trackRequest);
        // Only non-planner flyouts bring the button back, and only if it is still fully
        // transparent. The planner flyout restores it through the callback it is given.
        if (flyout != null && !(flyout instanceof MapPlannerFlyout)) {
            View tsb = tripSearchButton;
            if (tsb != null) {
                tsb.postDelayed(new FadeInRunnable(tsb), 150);
            }
        }
    }
}
