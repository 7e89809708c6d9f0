/*
 * Checks the push center screen of the full app under Robolectric. Before start-up the test saves
 * a region alert in PushEventStorage, so the center finds it when it first reads the store. After
 * the drawer tap it checks the two tabs, the regions header and the alert's row, and waits to see
 * that no error toast is shown. It then switches tabs and back, and follows the add row into the
 * trip search. row finds list rows by their text and is polled until the rows are bound.
 */
package app.push.abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alert.storage.PushEventStorage;
import app.config.HciStandInRule;
import app.connection.details2.ConnectionRequestFragment;
import app.push.PushAboImpl;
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

/**
 * The push center's entry shows the base config's two tabs: the subscriptions by kind (a
 * stored region alert listed under the regions), whose add button opens the trip search for a new
 * trip alarm, and the message history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushCenterScreenTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    /**
     * Only the children currently attached to the list are searched, so a row that has scrolled
     * away or is not yet bound gives null; the waits below rely on that.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // A row matches on its header title, its subscription's departure text or its add
            // button's label, depending on which holder type it has.
            if (holder instanceof SubscriptionAdapter.TitleViewHolder
                    && text.equals(((SubscriptionAdapter.TitleViewHolder) holder).titleView.getText().toString())
                    || holder instanceof SubscriptionAdapter.SubscriptionViewHolder
                    && text.equals(((SubscriptionAdapter.SubscriptionViewHolder) holder).departureView.getText().toString())
                    || holder instanceof SubscriptionAdapter.AddButtonViewHolder
                    && text.equals(((SubscriptionAdapter.AddButtonViewHolder) holder).addButton.getText().toString())) {
                // For the add row the button itself is returned, so a click lands on the button's
                // own listener and not on the row around it.
                return holder instanceof SubscriptionAdapter.AddButtonViewHolder ? ((SubscriptionAdapter.AddButtonViewHolder) holder).addButton : holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void theCenterListsTheAlertsAndAddsATripAlarm() throws Exception {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        app.storage.StorageManager.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // a region alert (its region id makes it one), as the server's SUBSCR_* answers keep it
        PushAboImpl alert = new PushAboImpl();
        alert.repeatCount = 815;
        alert.name = "Rheinufer";
        // Saved under id "4711" before runStartUp, so the store already holds the alert when the
        // center first reads it.
        PushEventStorage.saveEvent(activity, "4711", alert);
        TalnolorAppStartTest.runStartUp(activity);

        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_alerts));
        PushCenterScreen center = (PushCenterScreen) activity.getTopScreen();
        // The center starts on the SUBSCRIPTIONS tab.
        assertEquals(2, center.tabHostView.getTabWidget().getTabCount());
        assertEquals("SUBSCRIPTIONS", center.tabHostView.getCurrentTabTag());
        RecyclerView list = center.subscriptionsScreen.getView().findViewById(R.id.list_subscriptions);
        // the store is read on a worker thread; the rows are bound on the next frames
        HciStandInRule.idleUntil(() -> row(list, "Rheinufer") != null);
        // The regions header has a laid-out row, which shows the stored alert was sorted under
        // regions.
        assertTrue(row(list, activity.getString(R.string.haf_header_regions)).getHeight() > 0);
        assertTrue(row(list, "Rheinufer").getHeight() > 0);
        // its sync, before the device's push user exists, shows no error
        for (int i = 0; i < 150 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No toast text at all: the sync without a push user stayed silent.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the message history's tab
        center.tabHostView.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MESSAGES", center.tabHostView.getCurrentTabTag());

        // Returning to tab 0 brings the subscription list back, so its rows are attached again
        // before row looks for the add button.
        center.tabHostView.getTabWidget().getChildTabViewAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View add = row(list, activity.getString(R.string.haf_push_add_trip_alarm));
        assertTrue(add.isShown() && add.getHeight() > 0);
        add.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionRequestFragment);
        // The add row opens the trip search, from which a new trip alarm is made.
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof ConnectionRequestFragment);
    }
}
