/*
 * Implements ConnectionGroupAdapters.SelectionListener while holding the overview screen. The
 * class body declares no listener methods.
 */
package app.connection.details2;

import app.connection.details.ConnectionGroupAdapters;

public class ConnectionListenerHolder implements ConnectionGroupAdapters.SelectionListener {
    public final ConnectionOverviewScreen screen;
    public ConnectionListenerHolder(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }
}
