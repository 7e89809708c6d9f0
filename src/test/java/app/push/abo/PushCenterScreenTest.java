package app.push.abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.alert.storage.PushEventStorage;
import app.config.SettingsRule;
import app.push.PushAboImpl;
import app.push.ui.SubscriptionAdapter;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #34: the push center, opened from the launcher, lists a subscription kept in the "push" store. */
@RunWith(RobolectricTestRunner.class)
public class PushCenterScreenTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Before
    public void pushConfig() {
        // a push-enabled app: the center's two tabs, HCI subscriptions, region alerts (push flag 8)
        settings.set("PUSH_CENTER_TABS", "SUBSCRIPTIONS:MESSAGES");
        settings.set("PUSH_ENABLE_HCI", "1");
        settings.set("ENABLE_PUSH", "8");
    }

    @Test
    public void aStoredRegionAlertIsListed() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // a region alert (its region id makes it one), as the server's SUBSCR_* answers keep it
        PushAboImpl alert = new PushAboImpl();
        alert.repeatCount = 815;
        alert.name = "Rheinufer";
        PushEventStorage.saveEvent(activity, "4711", alert);

        activity.clearStackFor("push");
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof PushCenterScreen);
        PushCenterScreen center = (PushCenterScreen) activity.getTopScreen();
        assertEquals(2, center.tabHostView.getTabWidget().getTabCount());
        assertEquals("SUBSCRIPTIONS", center.tabHostView.getCurrentTabTag());

        RecyclerView list = center.subscriptionsScreen.getView().findViewById(R.id.list_subscriptions);
        // the store is read on a worker thread; the rows are bound on the next frames
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(1) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the region section: its header, then the stored alert under its name
        SubscriptionAdapter.TitleViewHolder header = (SubscriptionAdapter.TitleViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(activity.getString(R.string.haf_header_regions), header.titleView.getText().toString());
        SubscriptionAdapter.SubscriptionViewHolder row = (SubscriptionAdapter.SubscriptionViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Rheinufer", row.departureView.getText().toString());
    }
}
