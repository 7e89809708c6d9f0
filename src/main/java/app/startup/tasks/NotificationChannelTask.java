/*
 * Startup task in the HIGH phase that, on API 26 and later, registers a high-importance
 * notification channel labelled with the alerts title string, then submits whether or not a
 * channel was created.
 */
package app.startup.tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import de.talnolor.common.R;

public class NotificationChannelTask extends StartupTask {

    public NotificationChannelTask(TaskSubmitter submitter) {
        super(StartupPhase.HIGH, submitter);
    }

    @Override
    public void run() {
        final Context context = this.getContext();
        if (context != null && Build.VERSION.SDK_INT >= 26) {
            final String label = context.getString(R.string.haf_nav_title_alerts);
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationMngr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Creating a channel whose id already exists updates its name instead of adding a
                // second one, so running this on every start is harmless.
                NotificationChannel channel = new NotificationChannel("de.talnolor.android.basis.notification.standardchannel", label, NotificationManager.IMPORTANCE_HIGH);
                if (notificationMngr != null) {
                    notificationMngr.createNotificationChannel(channel);
                }
            }
        }
        this.submit();
    }
}
