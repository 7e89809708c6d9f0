/*
 * Posted by openMapPlanner to show a new planner flyout, animated and with request tracking on.
 * The flyout is built from the screen's header view model and trip controller, which
 * ViewModelInitRunnable fills.
 */
package app.map.ui;

import app.map.flyout.MapPlannerFlyout;

import kotlin.jvm.functions.Function0;

/**
 * Runnable to show a trip-request flyout.
 */
public final class ConnectionRequestRunnable implements Runnable {
    public final ConnectionMapScreen screen;

    public ConnectionRequestRunnable(ConnectionMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.showFlyoutAnimated(
                new MapPlannerFlyout(
                        screen.requireContext(),
                        screen.headerViewModel,
                        ConnectionMapScreen.getRequestActions(screen),
                        new Function0<kotlin.Unit>() {
                            @Override
                            public kotlin.Unit invoke() {
                                // When invoked, this fades the button back in 150 ms later, and
                                // only if the button is still transparent at that point.
                                if (screen.tripSearchButton != null) {
                                    screen.tripSearchButton.postDelayed(
                                            new FadeInRunnable(screen.tripSearchButton),
                                            150
                                    );
                                }
                                return kotlin.Unit.INSTANCE;
                            }
                        }
                ), true);
    }
}
