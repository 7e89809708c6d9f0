/*
 * Implements ConnectionState.ConnectionListener while holding the detail screen, and declares no
 * methods of its own.
 */
package app.connection.details2;

import app.wearable.ConnectionState;

public class ConnectionStateListener implements ConnectionState.ConnectionListener {

    public final ConnectionDetailScreen screen;

    public ConnectionStateListener(ConnectionDetailScreen screen) {
        this.screen = screen;
    }
}
