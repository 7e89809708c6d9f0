/*
 * Schedules widget refreshes with JobScheduler. onUpdate and updateAll enqueue a job with an
 * override deadline of 0, either for the given ids or for every id WidgetProvider returns.
 * scheduleNextUpdate first cancels all jobs. Then, if some widget has stored request data and both
 * the "active" and "screen" preferences are true, it enqueues a job delayed until the next search
 * time. Every job comes from buildJob, which uses job id 0, targets WidgetUpdateJobService and
 * carries the widget ids and the user-triggered flag as extras.
 */
package app.widget;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PersistableBundle;

import app.search.t2.RequestParams;
import app.widget3.WidgetProvider;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.widget2.WidgetUpdateJobService;

public class JobWidgetScheduler implements WidgetUpdateListener {

    public final Context context;
    public final JobScheduler jobScheduler;

    public JobWidgetScheduler(Context context) {
        this.context = context;
        jobScheduler = context.getSystemService(JobScheduler.class);
    }

    @Override
    public void onUpdate(int[] appWidgetIds, boolean isUserTriggered) {
        // Every job here uses id 0, so this replaces any pending delayed job.
        JobInfo.Builder builder = buildJob(appWidgetIds, isUserTriggered).setOverrideDeadline(0);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public void updateAll() {
        onUpdate(WidgetProvider.getWidgetIds(context), false);
    }

    @Override
    public void cancelUpdates() {
        jobScheduler.cancelAll();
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

                RequestParams params = RequestParams.deserialize(data);
                if (params != null) {
                    hasSearchRequest = true;
                    break;
                }
            }
        }

        // cancelAll drops every job this app has scheduled, not only widget jobs.
        jobScheduler.cancelAll();

        if (hasSearchRequest && preferences.getBoolean("active", true)
                && preferences.getBoolean("screen", true)) {

            // The delay is clamped at 0, so a next search time already past runs as soon as
            // allowed; a time 2 minutes ahead gives 120000 ms.
            long latency = Math.max(0, WidgetUpdateTask.getNextSearchTime(context) - System.currentTimeMillis());
            long latencyInSeconds = latency / 1000;

            JobInfo.Builder builder = buildJob(appWidgetIds, false).setMinimumLatency(latency);
            // The battery-not-low constraint exists only from API 26 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setRequiresBatteryNotLow(true);
            }

            jobScheduler.schedule(builder.build());

        }
    }

    public final JobInfo.Builder buildJob(int[] appWidgetIds, boolean isUserTriggered) {
        ComponentName serviceName = new ComponentName(context, WidgetUpdateJobService.class);
        PersistableBundle extras = new PersistableBundle();
        extras.putIntArray("appWidgetId", appWidgetIds);
        extras.putBoolean("widget.foreground", isUserTriggered);
        // The fixed id 0 lets a new schedule call replace the previous job.
        return new JobInfo.Builder(0, serviceName).setExtras(extras);

    }
}
