/*
 * Queued through runWhenAttached by ConnectionMapScreen's constructor, since it needs the screen's
 * context and activity. It fills headerViewModel, then builds a TripPlannerController on it. It
 * then registers that controller's results handler as the map's location selection listener; bind
 * and ConnectionRequestRunnable read these fields later.
 */
package app.map.ui;

import app.tripplanner.search.TripPlannerController;
import app.ui.request.viewmodel.RequestOptionsViewModel;

import de.talnolor.app.MainConfig;

public final class ViewModelInitRunnable implements Runnable {
    public final ConnectionMapScreen screen;

    public ViewModelInitRunnable(ConnectionMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.headerViewModel =
                new RequestOptionsViewModel(screen.requireContext(), null, 2);
        // headerViewModel is assigned first because the controller takes it.
        screen.requestActions = new TripPlannerController(screen.headerViewModel,
                screen,
                MainConfig.getInstance().getSearchTrigger(),
                screen.requireActivity(),
                screen.getNavigator(),
                screen, null, 64);
        screen.setLocationSelectionListener(ConnectionMapScreen.getRequestActions(screen).resultsController, 100, 200);
    }
}
