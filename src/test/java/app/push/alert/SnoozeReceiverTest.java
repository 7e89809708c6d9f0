package app.push.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SnoozeReceiverTest {

    @Test
    public void aSnoozedAlertIsShownAgainFourMinutesLater() {
        Application context = RuntimeEnvironment.getApplication();
        Intent alert = new Intent("de.talnolor.android.alert.TEST")
                .putExtra("de.talnolor.android.notification.extra.ID", 42)
                .putExtra("de.talnolor.android.notification.extra.TITLE", "Abfahrt")
                .putExtra("de.talnolor.android.notification.extra.TEXT", "RE 5 in 10 min");

        long before = System.currentTimeMillis();
        new SnoozeReceiver().onReceive(context, alert);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long delay = alarm.getTriggerAtMs() - before;
        assertTrue("delay " + delay, delay >= 240_000 && delay < 250_000);

        // when the alarm fires, the alert receiver shows the same alert (default type) again
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlertReceiver.class.getName(), fired.getComponent().getClassName());
        new AlertReceiver().onReceive(context, fired);
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(42);
        assertNotNull(shown);
        assertEquals("Abfahrt", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("RE 5 in 10 min", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
