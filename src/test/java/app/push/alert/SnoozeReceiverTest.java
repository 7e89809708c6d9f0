/*
 * Drives one alert through the whole snooze cycle in Robolectric. An Intent carrying the alert
 * extras is broadcast to AlertReceiver, and the shadow NotificationManager returns the
 * notification it posted. The PendingIntent of that notification's first action is fired, and then
 * the shadow AlarmManager's next scheduled alarm is fired in turn. Every send only takes effect
 * once the main looper is idled, so each send is followed by idle() before any state is read.
 * Notification id 42 links the three steps: it is posted, removed by the snooze and posted again
 * by the alarm.
 */
package app.push.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The system's alarm for an active connection's alert is shown with a snooze action; the
 * tap on it, delivered by the system to SnoozeReceiver, plans the alert again four minutes later,
 * and that alarm shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SnoozeReceiverTest {

    @Test
    public void aSnoozedAlertIsShownAgainFourMinutesLater() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // the alarm that ConnectionAlertManager set, as the system delivers it
        Intent alert = new Intent(context, AlertReceiver.class).setAction("de.talnolor.android.alert.TEST")
                .putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", "ACTIVE_CONNECTION_ALERT")
                .putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", false)
                .putExtra("de.talnolor.android.notification.extra.ID", 42)
                .putExtra("de.talnolor.android.notification.extra.TITLE", "Abfahrt")
                .putExtra("de.talnolor.android.notification.extra.TEXT", "RE 5 in 10 min")
                .putExtra("de.talnolor.android.notification.extra.SNOOZE", "Snooze");
        context.sendBroadcast(alert);
        // Robolectric delivers the broadcast on the main looper, so without this idle,
        // getNotification(42) would still find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(42);
        assertEquals("Abfahrt", shown.extras.getString(Notification.EXTRA_TITLE));
        // The first action is the snooze action, and its title comes from the SNOOZE extra of the
        // alert intent.
        assertEquals("Snooze", shown.actions[0].title.toString());

        // The clock is read before the snooze is sent, so the receiver's own clock reading is
        // never earlier. For example, if the receiver reads the clock 30 ms later and adds four
        // minutes, the trigger is before + 240030 and the delay check passes; the upper bound
        // leaves ten seconds for the test itself to run.
        long before = System.currentTimeMillis();
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The snooze removes the notification at once, so only the new alarm can bring it back.
        assertNull(shadowOf(notifications).getNotification(42));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // RTC_WAKEUP means the trigger is wall-clock time, which is what makes it comparable with
        // currentTimeMillis below.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long delay = alarm.getTriggerAtMs() - before;
        assertTrue("delay " + delay, delay >= 240_000 && delay < 250_000);

        // the alarm fires: the same alert again
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        shown = shadowOf(notifications).getNotification(42);
        assertNotNull(shown);
        // Checking the text as well as the id shows that the replanned alarm carries the original
        // extras forward.
        assertEquals("RE 5 in 10 min", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
