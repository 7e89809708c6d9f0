/*
 * Holds back the detail screen's startNavigation call with a given NavigationManager until run is
 * called.
 */
package app.connection.details2;

import app.navigation.core.NavigationManager;

public class RouteRunnable implements Runnable {

    public final ConnectionDetailScreen screen;
    public final NavigationManager route;

    public RouteRunnable(ConnectionDetailScreen screen, NavigationManager route) {
        this.screen = screen;
        this.route = route;
    }

    @Override
    public void run() {
        screen.startNavigation(route);
    }
}
