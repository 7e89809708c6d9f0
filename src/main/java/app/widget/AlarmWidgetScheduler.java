/*
 * Schedules widget refreshes with AlarmManager. onUpdate starts the update service, which is
 * looked up by class name at run time, for the given widget ids; updateAll does the same for every
 * id WidgetProvider returns. scheduleNextUpdate sets one RTC alarm at the next search time when at
 * least one widget has stored request data and both the "active" and "screen" preferences are
 * true, each defaulting to true. It cancels the alarm when "active" is false or no widget has
 * request data. If only "screen" is false, any pending alarm is left in place.
 */
package app.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.search.t2.RequestParams;
import app.widget3.WidgetProvider;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

public class AlarmWidgetScheduler implements WidgetUpdateListener {

    public final Context context;

    @Override
    public void onUpdate(int[] ids, boolean foreground) {
        try {
            // Resolving the service by name means a missing class is only logged; the foreground
            // flag is not put into the intent.
            Class<? extends Service> serviceClass = Class.forName("app.widget3.WidgetUpdateService").asSubclass(Service.class);
            Intent intent = new Intent(context, serviceClass);
            intent.putExtra("appWidgetId", ids);
            context.startService(intent);
        } catch (ClassNotFoundException e) {
            Log.i("Widget Scheduler", "widget service not found");
        }
    }

    @Override
    public void updateAll() {
        onUpdate(WidgetProvider.getWidgetIds(context), false);
    }

    public AlarmWidgetScheduler(Context context) {
        this.context = context;
    }

    @Override
    public void scheduleNextUpdate() {
        SharedPreferences preferences = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        int[] appWidgetIds = WidgetProvider.getWidgetIds(context);
        boolean hasSearchRequest = false;

        if (appWidgetIds.length > 0) {
            KeyValueStore widgetStorage = StorageManager.openStore("widgetdata");
            for (int appWidgetId : appWidgetIds) {
                String widgetId = String.valueOf(appWidgetId);
                String data = widgetStorage.getString(widgetId);

                // One widget with request data is enough to need an alarm, so the scan stops at
                // the first match.
                if (RequestParams.deserialize(data) != null) {
                    hasSearchRequest = true;
                    break;
                }
            }
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancelUpdates cancels the old alarm first, so only one alarm is pending.
        if (hasSearchRequest && preferences.getBoolean("active", true) && preferences.getBoolean("screen", true)) {
            cancelUpdates();
            // An RTC alarm does not wake the device; if the device is asleep, delivery waits until
            // it wakes.
            alarmManager.set(AlarmManager.RTC,
                    WidgetUpdateTask.getNextSearchTime(context), createPendingIntent());
        }

        // This runs after the set branch, but its condition cannot hold when that branch ran, so
        // it never cancels the alarm just set.
        if (!preferences.getBoolean("active", true) || !hasSearchRequest) {
            cancelUpdates();
        }
    }

    public final PendingIntent createPendingIntent() {
        Intent alarmIntent = new Intent(context,WidgetProvider.class);
        alarmIntent.setAction("widget.extra");
        // Request code 0 and the same action give the same PendingIntent each time, which lets
        // cancelUpdates cancel it.
        return PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    }

    @Override
    public void cancelUpdates() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);

        // getSystemService can return null; cancelling is skipped in that case.
        if (alarmManager != null) {
            alarmManager.cancel(createPendingIntent());
        }
    }
}
