/*
 * Broadcast receiver that refreshes the navigated connection when an intent carries the expected
 * session id. On a match, reconnect starts a connection search for the current route on a new
 * thread. The ConnectionRefreshCallback then posts a ConnectionRefreshTask to the main thread,
 * which hands the found connection to the NavigationManager. Failures are only logged, and only in
 * debug builds.
 */
package app.navigation.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.navigation.core.NavigationManager;
import app.push.Connection;
import app.push.ConnectionList;
import app.search.t2.ServiceResult;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.util.AppUtils;

import app.convert.ConverterUtils;

/**
 * Push receiver that refreshes the navigated connection when it receives
 * an intent with the matching session id
 */
public class NavigationPushReceiver extends BroadcastReceiver
{

	/**
	 * Internal class that implements SearchListener callbacks
	 */
	public class ConnectionRefreshCallback extends NoOpSearchListener
	{

		/* ---- SearchListener implementation ---- */

		@Override
		public void onSearchStarted(Connection connection, ConnectionList connections)
		{
			// The route update is posted to the main thread rather than applied inside this
			// callback.
			AppUtils.runOnMainThread( new ConnectionRefreshTask(NavigationPushReceiver.this, connection) );
		}

		@Override
		public void onError(ServiceResult result)
		{
			if( AppUtils.isDebugBuild() )
			{
				Log.e("NavigationPushReceiver", "NavigationPushReceiver could not refresh connection. RequestError: " + result.detail + "(" + result.status + ")");
			}
		}

	}

	/**
	 * Class that is thrown whenever it is not possible to refresh a connection
	 */
	public static class ConnectionException extends Exception
	{
	}


	/**
	 * Despite its name, this holds the NavigationManager. Its route and routeRequest are read here
	 * and updated by ConnectionRefreshTask.
	 */
	public NavigationManager connection;
	public Context context;

	public String sessionId;

	public NavigationPushReceiver(Context applicationContext, NavigationManager manager, String sessionId)
	{
		this.context = applicationContext;
		this.connection = manager;
		this.sessionId = sessionId;
	}


	/* ---- Internal methods ---- */

	public final void reconnect() throws ConnectionException
	{
		final Connection oldRoute = this.connection.route;

		// A refresh needs an existing route with a non-empty reconstruction key, and otherwise
		// ConnectionException is thrown.
		final boolean hasReconstructionKey = null != oldRoute && !TextUtils.isEmpty( oldRoute.getReconstructionKey() );
		if( !hasReconstructionKey)
		{
			throw new ConnectionException();
		}

		// A null controller also means no refresh can be started.
		final SearchController controller = g.y.ScreenHelpers.createConnectionSearch( context, this.connection.routeRequest );
		if( null == controller )
		{
			throw new ConnectionException();
		}
		controller.addListener( new NavigationPushReceiver.ConnectionRefreshCallback() );
		// The search runs on its own thread so onReceive returns without waiting, and results come
		// back through the listener added above.
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// Reads connection.route when the thread runs, not the oldRoute checked above, so
				// it searches whichever route is current at that moment.
				controller.search( connection.route );
			}
		} ).start();

	}

	/* ---- BroadcastReceiver implementation ---- */

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// sessionId must not be null here. A missing "sid" extra compares unequal, so the intent
		// is ignored.
		if( !sessionId.equals( intent.getStringExtra( "sid" ) ) )
		{
			if ( AppUtils.isDebugBuild() )
			{
				Log.e( "NavigationPushReceiver", "NavigationPushReceiver ignored intent with invalid sid: " + intent.getStringExtra( "sid" ) );
			}
			return;
		}

		// Failing to start a refresh is caught so onReceive never throws, and nothing is retried.
		try
		{
			reconnect();
		}
		catch ( ConnectionException e )
		{
			if ( AppUtils.isDebugBuild() )
			{
				Log.e("NavigationPushReceiver", "NavigationPushReceiver cannot update connection");
			}
		}
	}

}
