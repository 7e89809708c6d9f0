/*
 * End-to-end Robolectric test of a reminder. It opens a connection's details in a launched app,
 * goes from its push button to the reminder settings, picks the third board offset and saves. It
 * then checks that an alarm targets AlertReceiver, that the push center lists the reminder and its
 * edit button reopens the settings, and that firing the alarm posts a notification whose tap
 * reopens the same connection. HciStandInRule answers the server requests, and the controller is
 * kept in a field so the after-hook can tear the activity down.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionDetailScreenTest;
import app.push.abo.PushCenterScreen;
import app.push.abo.ReminderSettingsScreen;
import app.push.abo.SubscriptionEditScreenTest;
import app.push.alert.AlertReceiver;
import app.push.ui.SubscriptionAdapter;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A connection's push button offers its reminder; a board reminder set 10 minutes ahead
 * of the trip (searched through the HCI stand-in) schedules its alarm to the alert receiver, and
 * the push center lists it among the reminders, its row's edit button opening it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlertSchedulerTest {

    /**
     * Answers the app's HCI requests within the test, so the connection and subscription data are
     * fixed.
     */
    @Rule public final HciStandInRule hci = new HciStandInRule();

    private org.robolectric.android.controller.ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @org.junit.After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aReminderFromTheDetailsSetsItsAlarmAndIsListed() throws Exception {
        // statics that live across tests in one sandbox: start with this test's application
        ConnectionAlertManager.instance = null;
        // A cached alarm manager from an earlier application would not be the one whose shadow
        // this test reads further down.
        AlertScheduler.alarmManager = null;
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(activity);
        details.quickactions.pushButton.performClick();
        // Idling the main looper runs the click's posted work, so the choice dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the reminder entry by its visible text, which opens the reminder settings screen.
        SubscriptionEditScreenTest.choose(activity.getString(R.string.haf_pushdialog_set_change_reminder));
        ReminderSettingsScreen reminder = (ReminderSettingsScreen) activity.getTopScreen();

        // the board reminder: 10 minutes ahead
        assertTrue(reminder.boardButton.isShown() && reminder.boardButton.getHeight() > 0);
        reminder.boardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView minutes = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // The text at index 2 is checked before it is chosen, so a reordered offset list fails
        // here rather than later.
        assertEquals("10 minutes before", String.valueOf(minutes.getAdapter().getItem(2)));
        SubscriptionEditScreenTest.choose(String.valueOf(minutes.getAdapter().getItem(2)));
        assertTrue(reminder.saveButton.isEnabled());
        reminder.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Only the next scheduled alarm is checked, the first one due.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The PendingIntent's saved intent is kept so the receiver can be fired by hand later.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlertReceiver.class.getName(), fired.getComponent().getClassName());

        // Back to the root screen, so the drawer entry can be reached.
        TalnolorAppStartTest.backToRoot(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_alerts));
        PushCenterScreen center = (PushCenterScreen) activity.getTopScreen();
        RecyclerView list = center.subscriptionsScreen.getView().findViewById(R.id.list_subscriptions);
        // The list fills asynchronously; idleUntil runs the looper until a row follows the
        // reminders header.
        HciStandInRule.idleUntil(() -> reminderRow(list) != null);
        // its row expands to its actions: edit opens the reminder's settings again
        reminderRow(list).container.performClick();
        HciStandInRule.idleUntil(() -> reminderRow(list).editButton.getHeight() > 0);
        reminderRow(list).editButton.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ReminderSettingsScreen);
        assertTrue(((ReminderSettingsScreen) activity.getTopScreen()).deleteButton.isShown());

        // the alarm goes off: its notification's tap opens the reminded connection
        TalnolorAppStartTest.backToRoot(activity);
        // Calling onReceive directly takes the place of the alarm going off, with the same intent
        // the alarm holds.
        new AlertReceiver().onReceive(activity, fired);
        android.app.Notification shown = shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        String reminderText = shown.extras.getString(android.app.Notification.EXTRA_TEXT);
        // the first alarm due: the board reminder, or the one to get off when boarding is too near
        assertTrue(reminderText, reminderText.matches("S 1 from Flughafen at \\d\\d:\\d\\d, in 10 min, on your trip to Marktplatz"
                + "|In 5 min you reach your destination Marktplatz \\(\\d\\d:\\d\\d\\)\\."));
        // Feeds the notification's tap intent to the activity as if it had been launched with it;
        // handleIntent must report it as handled.
        activity.setIntent(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(activity.handleIntent());
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionDetailScreen);
        // The reconstruction key identifies the connection, so equal keys mean the same connection
        // came back.
        assertEquals(details.connection.getReconstructionKey(), ((ConnectionDetailScreen) activity.getTopScreen()).connection.getReconstructionKey());
    }

    /** The push center's first row under its reminders' header (the reminder that this test sets). */
    private static SubscriptionAdapter.SubscriptionViewHolder reminderRow(RecyclerView list) {
        // Tracks whether the last header seen is the reminders header; only rows after it count.
        boolean reminders = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof SubscriptionAdapter.TitleViewHolder) {
                reminders = list.getContext().getString(R.string.haf_header_reminder)
                        .equals(((SubscriptionAdapter.TitleViewHolder) holder).titleView.getText().toString());
            } else if (reminders && holder instanceof SubscriptionAdapter.SubscriptionViewHolder) {
                // Only laid-out children are searched, so rows scrolled out of view are not seen;
                // a null result keeps the idleUntil callers waiting.
                return (SubscriptionAdapter.SubscriptionViewHolder) holder;
            }
        }
        return null;
    }
}
