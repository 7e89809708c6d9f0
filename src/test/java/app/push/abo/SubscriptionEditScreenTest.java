package app.push.abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionDetailScreenTest;
import app.connection.details2.ConnectionRequestFragment;
import app.push.ui.SubscriptionAdapter;
import app.talnolor.hcihelper.HciHelper;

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

/**
 * Job #35 (and #34, #66): the push button of a connection's details opens the new alert, which is
 * saved with the HCI stand-in (SubscrCreate, for the push user that the app registered with it) and
 * then listed in the push center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubscriptionEditScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    private org.robolectric.android.controller.ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @org.junit.After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aConnectionAlertIsSavedAndListed() throws Exception {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        // the user agreed to push alerts before, and the device's messaging hands the app its
        // token: the app registers its push user and channel with the server
        HciHelper.saveUserAgreement(activity, true);
        Robolectric.setupService(PushNotificationService.class).onNewToken("token-1");
        assertTrue(HciHelper.getPushUserId(activity).length() > 0);

        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(activity);
        details.quickactions.pushButton.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof SubscriptionEditScreen);

        // a new alert for the connection, with its monitor flags to choose and nothing to delete
        SubscriptionEditScreen edit = (SubscriptionEditScreen) activity.getTopScreen();
        assertEquals(2, edit.subscription.getType());
        assertEquals("Flughafen", edit.subscription.getDisplayName());
        assertEquals(activity.getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array).length, edit.typeBoxes.size());
        assertEquals(View.GONE, edit.deleteButton.getVisibility());
        edit.saveButton.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() == details);

        // back to the planner's form, whose menu leads to the push center
        for (int i = 0; i < 3 && !(activity.getTopScreen() instanceof ConnectionRequestFragment); i++) {
            activity.onBackPressed();
            HciStandInRule.idleUntil(() -> true);
        }
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_alerts));
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof PushCenterScreen);
        RecyclerView list = ((PushCenterScreen) activity.getTopScreen()).subscriptionsScreen.getView().findViewById(R.id.list_subscriptions);
        HciStandInRule.idleUntil(() -> list.findViewHolderForAdapterPosition(1) instanceof SubscriptionAdapter.SubscriptionViewHolder);
        // the single alerts' section: its header, then the saved alert under its start
        SubscriptionAdapter.TitleViewHolder header = (SubscriptionAdapter.TitleViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(activity.getString(R.string.haf_header_single_push), header.titleView.getText().toString());
        SubscriptionAdapter.SubscriptionViewHolder row = (SubscriptionAdapter.SubscriptionViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Flughafen", row.departureView.getText().toString());
        assertTrue("the row is laid out", row.itemView.getHeight() > 0);
    }
}
