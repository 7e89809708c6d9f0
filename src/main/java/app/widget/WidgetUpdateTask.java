/*
 * Runs one update pass for the given widget ids. Each widget is rebuilt from its serialized
 * request in the "widgetdata" store and refreshed. The earliest proposed update time is carried
 * from widget to widget. Afterwards it stores "nextsearch" and, when due, "lastonline" in the
 * shared preferences. The `finally` block schedules the next update even if the pass failed.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;
import app.format.UiHelpers;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import java.util.Date;

public class WidgetUpdateTask implements Runnable {
    public final int[] widgetIds;
    public final Context context;

    public WidgetUpdateTask(Context context, int[] widgetIds) {
        this.context = context;
        this.widgetIds = widgetIds;
    }

    /**
     * Floors to the minute and then adds one minute if the result is already past. For example,
     * 10:07:45.5 becomes 10:07:00, and, being past, 10:08:00.
     */
    public static long roundToMinute(long time) {
        time = (time / 60000 * 60000);
        if (time < System.currentTimeMillis()) {
            time += 60000;
        }
        return time;
    }

    @Override
    public void run() {

        try {
            // Default proposal: about five minutes from now, on a minute boundary.
            long checkAfter = roundToMinute(System.currentTimeMillis() + 300000);
            String message = "Suggested update time: " + new Date(checkAfter);
            boolean updated = false;

            for (int widgetId : widgetIds) {
                BaseWidget widget = createWidget(widgetId);
                if (widget != null) {
                    if (widget.refresh(checkAfter)) {
                        // The current value is passed into each refresh and read back from
                        // `nextUpdate`, so an earlier time proposed by one widget becomes the
                        // minimum for the next.
                        checkAfter = widget.nextUpdate;
                        updated = updated || widget.updated;
                    }
                }
            }

            SharedPreferences sp = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
            SharedPreferences.Editor spm = sp.edit();

            checkAfter = roundToMinute(checkAfter);
            message = "Suggested update time: " + new Date(checkAfter);

            long lastWidgetUpdate = roundToMinute(sp.getLong("lastonline", 0) + 300000);

            spm.putLong("nextsearch", checkAfter);
            // "lastonline" moves forward when a widget fetched fresh data, or when more than about
            // five minutes have passed since the last recorded value. `StationTableWidget` uses
            // this value to judge how fresh its cache is.
            if (updated || lastWidgetUpdate < System.currentTimeMillis()) {
                spm.putLong("lastonline", System.currentTimeMillis());
            }
            spm.apply();

        } catch (Exception ex) {
            Log.e("WIDGET LOG", "genereller fehler beim widget-update");
        } finally {
            // Runs after success and after any caught failure.
            UiHelpers.getScheduler(context).scheduleNextUpdate();
        }
    }

    public final BaseWidget createWidget(final int widgetId) {
        KeyValueStore storage = StorageManager.openStore("widgetdata");
        String requestString = storage.getString(String.valueOf(widgetId));
        RequestParams requestData = RequestParams.deserialize(requestString);
        // Requests of any other type give null, and the loop skips that widget.
        if (requestData instanceof JourneyRequest) {
            return new ConnectionWidget(context, widgetId, (JourneyRequest) requestData);
        } else if (requestData instanceof StationTableQuery) {
            return new StationTableWidget(context, widgetId, (StationTableQuery) requestData);
        }
        return null;
    }

    public static long getNextSearchTime(Context context) {
        long defaultTime = roundToMinute(System.currentTimeMillis() + 300000);
        SharedPreferences sp = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        // Falls back to five minutes ahead when no update pass has stored a time yet.
        return sp.getLong("nextsearch", defaultTime);
    }
}
