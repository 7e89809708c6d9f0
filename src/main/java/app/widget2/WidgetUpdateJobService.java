/*
 * Runs widget data reloads as scheduled jobs. Each job reads the widget ids and a foreground flag
 * from its extras and runs a WidgetUpdateTask on a new thread. onStartJob returns true, so the
 * system keeps the job open until that thread calls jobFinished. On Android N and later, a
 * foreground job first moves the service to the foreground with a minimal notification when
 * background data is restricted for the app.
 */
package app.widget2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import app.talnolor.hcihelper.HciHelper;
import app.widget.WidgetUpdateTask;

import de.talnolor.common.R;

import androidx.core.app.NotificationCompat;

/**
 * JobService to perform background data reload {@link WidgetUpdateTask}
 */
public class WidgetUpdateJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // getIntArray returns null when the extras hold no such array, and the task receives
        // whatever is found.
        final int[] ids = jobParameters.getExtras().getIntArray(
                AppWidgetManager.EXTRA_APPWIDGET_ID);
        // Defaults to false, so jobs scheduled without this extra never enter the foreground.
        final boolean foreground = jobParameters.getExtras()
                .getBoolean("widget.foreground", false);
        (new Thread(new WidgetUpdateTask(this, ids) {
            @Override
            public void run() {
                if (foreground) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        boolean meteredBackdroundRestricted = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            // Only the ENABLED restrict-background status sets the flag. The
                            // WHITELISTED and DISABLED statuses leave it false.
                            if (cm != null && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                                // Metered connection and background processes restricted
                                meteredBackdroundRestricted = true;
                            }
                        }
                        if (meteredBackdroundRestricted) {
                            // show a notification
                            int notificationId = HciHelper.nextRequestId();
                            String channelId = "de.talnolor.android.basis.notification.widgetupdate";

                            // Notification channels exist only from Android O. Creating a channel
                            // whose id already exists does not add a second one; it can only
                            // update the name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String channelName = getString(R.string.haf_widget_update_channel_name);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Minimum importance keeps the notification silent and low in
                                    // the shade.
                                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
                                    if (notificationManager != null) {
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                }
                            }

                            // The channel id is passed on every version and is ignored below O.
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                                    WidgetUpdateJobService.this, channelId);
                            notificationBuilder.setSmallIcon(R.drawable.haf_widget_update_icon_small);
                            notificationBuilder.setCategory("service");
                            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
                            notificationBuilder.setOnlyAlertOnce(true);
                            Notification notification = notificationBuilder.build();
                            // Must come before super.run(), so the service is already in the
                            // foreground while the update work runs.
                            startForeground(notificationId, notification);
                        }
                    }
                }
                // The inherited update work runs on this worker thread, and the cleanup below
                // follows once it returns.
                super.run();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Called whether or not startForeground ran above, and removes any
                    // notification it posted.
                    stopForeground(STOP_FOREGROUND_REMOVE);
                }
                // false tells the scheduler the job does not need rescheduling.
                jobFinished(jobParameters, false);
            }
        })).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // When the system stops the job early, the foreground state and its notification are
        // dropped here. The worker thread is not interrupted by this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        // false asks the scheduler not to retry this job.
        return false;
    }
}
