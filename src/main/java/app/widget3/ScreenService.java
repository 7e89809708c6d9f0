/*
 * Background service that, while running, registers a WidgetProvider for screen-on and screen-off
 * broadcasts and removes it on destroy; it cannot be bound.
 */
package app.widget3;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class ScreenService extends Service
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// register an intent filter for screen status changes
		final IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// Both actions go to one receiver so it sees every screen state change.
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new WidgetProvider();
		registerReceiver(screenReceiver, screenFilter);

		Log.i("WIDGET LOG", "screen service started");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes the receiver registered in onCreate.
		unregisterReceiver(screenReceiver);

		Log.i("WIDGET LOG", "screen service stopped");

	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind to this service.
		return null;
	}

	public BroadcastReceiver screenReceiver;

}
