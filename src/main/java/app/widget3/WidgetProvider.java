package app.widget3;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.format.UiHelpers;
import app.storage.StorageManager;
import app.widget2.WidgetRefreshTaskA;
import app.widget2.WidgetRefreshTaskB;

import java.util.ArrayList;

/*
 * App widget provider driving the widget scheduler and the screen service.
 */
public class WidgetProvider extends AppWidgetProvider
{
	// we presently have three types of widgets for the same data and a join of indices. Safe class names to have
	// the list separate
	public final static Class[] widgetClasses = { WidgetProvider.class, WidgetRefreshTaskA.class,
			WidgetRefreshTaskB.class };

	/**
	 * Returns the widget IDs of every provider class in widgetClasses as one array, in the order
	 * of that array.
	 */
	public static int[] getWidgetIds(Context context)
	{
		// widget list, for combined update calls, open the widget manager
		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		// Sizes are summed first so the joined array is allocated once with its exact length.
		ArrayList<int[]> idGroups = new ArrayList<int[]>();
		int sum = 0;
		for (Class c : widgetClasses)
		{
			int[] ids = manager.getAppWidgetIds(new ComponentName(context, c));
			idGroups.add(ids);
			sum += ids.length;
		}
		int[] joinedIds = new int[sum];
		int joinedIdsIndex = 0;
		for (int[] ids : idGroups)
		{
			for (int id : ids)
			{
				joinedIds[joinedIdsIndex++] = id;
			}
		}
		return joinedIds;
	}
	
	/*
	 * Activates the scheduler and the screen state when the widget is enabled.
	 */
	public void onEnabled(Context context)
	{
		setActive(context, true);
		setScreenState(context, true);
	}

	/*
	 * Ensures the screen service runs and triggers the widget scheduler to refresh all widgets
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Called on each update so a screen service that was killed is started again on older
		// platform versions.
		toggleScreenService(context, true); // create if missing
		UiHelpers.getScheduler(context).updateAll();
	}

	/*
	 * Stop the widget updates and the screen service which runs in background.
	 */
	public void onDisabled(Context context)
	{
		setActive(context, false);
	}

	/*
	 * Handles battery, screen and widget intents.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);

		intent.getAction();

		// Low battery stops the scheduler; battery okay starts it again.
		if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_LOW))
		{
			setActive(context, false);
		}
		else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_OKAY))
		{
			// start again, we stopped when we got the low battery signal
	        setActive(context, true);
		}
		else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
	        setScreenState(context, false);
		}
		else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON))
		{
	        setScreenState(context, true);
		}
		else if (intent.getAction() != null && intent.getAction().equals("widget.extra"))
		{
			UiHelpers.getScheduler(context).updateAll();
		}
		else if (intent.getAction() != null
				&& intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))
		{
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (appWidgetId != -1)
			{
				// Drops the stored data of the deleted widget; a missing ID (-1) is ignored.
				StorageManager.openStore("widgetdata").remove(String.valueOf(appWidgetId));
			}
		}
		else if (intent.getAction() != null && intent.getAction().equals("widget.online"))
		{
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (appWidgetId != -1)
			{
				// simulate that the client was offline for a long time...
				final Context c = context;
				// Sets the last online time to 0 so the next refresh behaves as if the client was
				// offline for a long time.
				SharedPreferences.Editor editor = c.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
				editor.putLong("lastonline", 0);
				editor.apply();

				// true forces a refresh of only this widget.
				UiHelpers.getScheduler(c).onUpdate(new int[]{appWidgetId}, true);
			}
		}
		else
		{
			Log.w("WIDGET LOG", "no intent handling possible: " + intent.getAction());
		}
	}

	/*
	 * Refreshes the widget whose options changed.
	 */
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
	{
		// call with the changed widget id
		int[] ids = { appWidgetId };
		UiHelpers.getScheduler(context).onUpdate(ids, true);
	}
	
	/**
	 * Saves the flag, starts or stops the scheduler and then toggles the screen service.
	 */
	public final void setActive(Context context, boolean active)
	{
        final Context c = context;
        SharedPreferences.Editor editor = c.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
        editor.putBoolean("active", active);
        editor.apply();
        if (active) {
            UiHelpers.getScheduler(c).scheduleNextUpdate();
        } else {
            UiHelpers.getScheduler(c).cancelUpdates();
        }
        toggleScreenService(c, active);
	}

	/**
	 * Screen off stops the scheduler; only the saved flag differs from setActive.
	 */
	public final void setScreenState(Context context, boolean on)
	{
 		final Context c = context;
		SharedPreferences.Editor editor = c.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
		editor.putBoolean("screen", on);
		editor.apply();

		if (on) {
			UiHelpers.getScheduler(c).scheduleNextUpdate();
		} else {
			UiHelpers.getScheduler(c).cancelUpdates();
		}
	}

	
	public final void toggleScreenService(Context c, boolean on) {
		// On Android 8 and later background services are restricted, so the scheduler alone runs
		// there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return;
		}
		// start or stop the screen service...
		Intent intent = new Intent(c, ScreenService.class);
		if (on) {
			c.startService(intent);
			UiHelpers.getScheduler(c).scheduleNextUpdate();
		} else {
			c.stopService(intent);
			UiHelpers.getScheduler(c).cancelUpdates();
		}
	}
}
