/*
 * Covers an alert's life cycle in the full app under Robolectric. The test opens a connection's
 * details and delivers a device token through PushNotificationService. It then goes from the push
 * button's choice list to SubscriptionEditScreen, saves the alert and accepts the agreement, and
 * checks that PushEventStorage holds one active id. The push center then lists the alert; the
 * row's details button leads back to a connection whose push button edits the saved alert, now
 * with a delete button. Finally a message pushed for the stored sid raises a notification, and its
 * intent opens the alert's message list.
 */
package app.push.abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.storage.PushEventStorage;
import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionDetailScreenTest;
import app.push.ui.SubscriptionAdapter;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.notification.service.PushNotificationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A connection's push button opens its new alert; saved (the push agreement given, the
 * device's user registered), the HCI stand-in keeps it, and the push center lists it, its row's
 * details button opening its connection, whose push button edits the saved alert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubscriptionEditScreenTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    /**
     * Kept in a field so endActivity can destroy the activity after the test, even when an
     * assertion has failed.
     */
    private org.robolectric.android.controller.ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @org.junit.After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    /** Taps the item of the latest list dialog that reads so. */
    public static void choose(String item) {
        // getChildAt indexes only the attached rows, so list position i and child i match only
        // while the list shows its first item at the top.
        android.widget.ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their String.valueOf text, which is the label the dialog
            // shows.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                // Idling the main looper after the click lets the screen change that the choice
                // causes finish before the caller reads the top screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // With no matching item, the test fails here and names the missing choice.
        throw new AssertionError("no choice " + item);
    }

    @Test
    public void aSavedAlertIsListedInThePushCenter() throws Exception {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        app.storage.StorageManager.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(activity);
        // the device's push token, as the messaging service hands it over
        Robolectric.buildService(PushNotificationService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token")).create().startCommand(0, 1);

        // the push button's choices: the alert's own settings
        details.quickactions.pushButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(activity.getString(R.string.haf_pushdialog_individual_alert_settings));
        SubscriptionEditScreen edit = (SubscriptionEditScreen) activity.getTopScreen();
        assertEquals("Flughafen", edit.subscription.getDisplayName());
        // A new alert has nothing to delete, so the delete button is gone.
        assertEquals(View.GONE, edit.deleteButton.getVisibility());
        assertTrue(edit.saveButton.isShown() && edit.saveButton.getHeight() > 0);
        edit.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // When saving is done, the edit screen closes and returns to the same details screen
        // instance.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() == details);
        // Exactly one alert is active after a single save.
        assertEquals(1, PushEventStorage.getActiveIds(activity).size());

        TalnolorAppStartTest.backToRoot(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_alerts));
        PushCenterScreen center = (PushCenterScreen) activity.getTopScreen();
        RecyclerView list = center.subscriptionsScreen.getView().findViewById(R.id.list_subscriptions);
        // The test expects the new alert's row at adapter position 1 and polls until a
        // subscription row has been bound there.
        HciStandInRule.idleUntil(() -> list.findViewHolderForAdapterPosition(1) instanceof SubscriptionAdapter.SubscriptionViewHolder);
        SubscriptionAdapter.SubscriptionViewHolder row = (SubscriptionAdapter.SubscriptionViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Flughafen", row.departureView.getText().toString());
        // its row expands to its actions: its connection's details, whose push button edits the saved alert
        row.container.performClick();
        // Expanding the row may rebind it, so the holder at position 1 is looked up again rather
        // than reusing row.
        HciStandInRule.idleUntil(() -> ((SubscriptionAdapter.SubscriptionViewHolder) list.findViewHolderForAdapterPosition(1)).detailsButton.getHeight() > 0);
        ((SubscriptionAdapter.SubscriptionViewHolder) list.findViewHolderForAdapterPosition(1)).detailsButton.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionDetailScreen);
        ConnectionDetailScreen opened = (ConnectionDetailScreen) activity.getTopScreen();
        HciStandInRule.idleUntil(() -> opened.quickactions != null && opened.quickactions.pushButton.isShown());
        opened.quickactions.pushButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(activity.getString(R.string.haf_pushdialog_individual_alert_settings));
        SubscriptionEditScreen again = (SubscriptionEditScreen) activity.getTopScreen();
        assertEquals("Flughafen", again.subscription.getDisplayName());
        // The edit screen now opens on the saved alert, so its delete button is shown and laid
        // out.
        assertTrue(again.deleteButton.isShown() && again.deleteButton.getHeight() > 0);

        // a message for the alert, as the server pushes it: its notification opens the alert's messages, which list it
        String sid = PushEventStorage.getActiveIds(activity).get(0);
        android.os.Bundle data = new android.os.Bundle();
        data.putString("sid", sid);
        data.putString("type", "0");
        data.putString("title", "Flughafen");
        data.putString("message", "The lift to the platforms at Marktplatz is out of order.");
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        org.robolectric.shadows.ShadowNotificationManager notifications = shadowOf(activity.getSystemService(android.app.NotificationManager.class));
        // The notification is posted under the sid parsed as an int, so this wait needs the stored
        // id to be numeric.
        HciStandInRule.idleUntil(() -> notifications.getNotification(Integer.parseInt(sid)) != null);
        // The notification's content intent is handed to the activity as if the user had tapped
        // it; handleIntent returns true once it has handled that intent.
        activity.setIntent(shadowOf(notifications.getNotification(Integer.parseInt(sid)).contentIntent).getSavedIntent());
        assertTrue(activity.handleIntent());
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof PushMessageListFragment);
        View messages = activity.getTopScreen().getView();
        // The message text appears only after the message list has loaded the stored messages for
        // the alert.
        HciStandInRule.idleUntil(() -> TalnolorAppStartTest.findShown(messages, "The lift to the platforms at Marktplatz is out of order.") != null);
        assertTrue(TalnolorAppStartTest.findShown(messages, "The lift to the platforms at Marktplatz is out of order.") != null);
    }
}
