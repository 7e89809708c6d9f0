/*
 * Runnable that passes a refreshed connection to the receiver's navigation manager through
 * updateRoute. It reuses the manager's current route request and passes null as the third
 * argument.
 */
package app.navigation.push;

import app.push.Connection;

public class ConnectionRefreshTask implements Runnable {
	
	public final NavigationPushReceiver pushReceiver;
	public final Connection connection;

	public ConnectionRefreshTask(NavigationPushReceiver pushReceiver, Connection connection) {
		this.pushReceiver = pushReceiver;
		this.connection = connection;
	}
	
	@Override
	public void run() {
		pushReceiver.connection.updateRoute( connection, pushReceiver.connection.routeRequest, null );
	}

}
