/*
 * Dialog callback whose cancel outcome starts navigation on the detail screen with the stored
 * route, while the confirm outcome does nothing.
 */
package app.connection.details2;

import c.a.navigation.DialogCallback;
import app.navigation.core.NavigationManager;

public class RouteCallback implements DialogCallback {

    public final ConnectionDetailScreen screen;
    public final NavigationManager route;

    public RouteCallback(ConnectionDetailScreen screen, NavigationManager route) {
        this.screen = screen;
        this.route = route;
    }

    @Override
    public void onCancel() {
        screen.startNavigation(route);
    }

    @Override
    public void onConfirm() {

    }
}
