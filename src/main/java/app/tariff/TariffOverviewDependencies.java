/*
 * Carries the screen host, the navigation stack, the connection and the request that the overview
 * adapter needs when a tariff is clicked. The adapter casts its listener to this type.
 */
package app.tariff;

import app.base.NavigationStack;
import app.base.ScreenHost;
import app.push.Connection;
import app.connection.request.JourneyRequest;

public class TariffOverviewDependencies implements TariffOverviewAdapter.TariffSelectionListener {
    public ScreenHost host;
    public NavigationStack navigation;
    public Connection connection;
    public JourneyRequest request;

    public TariffOverviewDependencies(ScreenHost host, NavigationStack navigation, Connection connection, JourneyRequest request) {
        this.host = host;
        this.navigation = navigation;
        this.connection = connection;
        this.request = request;
    }
}
