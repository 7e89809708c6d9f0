/*
 * Receives a connection and opens a TariffFragment for it, built from the overview screen's
 * context and its current connection request. The fragment is pushed onto that context's
 * navigation stack together with the screen.
 */
package app.connection.details2;

import app.history.expand.ConnectionCallback;
import app.push.Connection;
import app.tariff.TariffFragment;

public class ConnectionActionListener implements ConnectionCallback {

    public final ConnectionOverviewScreen screen;

    public ConnectionActionListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Connection connection) {
        TariffFragment tariffScreen = new TariffFragment(
                screen.talnolorContext, screen,
                connection, screen.connectionRequest);
        screen.talnolorContext.getNavigationStack().pushScreen(tariffScreen, screen, 7);
    }
}
