package app.news.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.base.ErrorException;
import app.config.HciStandInRule;
import app.http.CreateRssSubscriptionTask;
import app.http.HttpRequestTask;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.common.R;
import de.talnolor.data.rss.RssSyncService;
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
 * The news entry syncs the channels that the base config's channel list names (the
 * stand-in's files), lists them, its alarm subscribes its push (asking for the push agreement), a
 * channel opens with its items and an item, tapped, with its details; Back returns to the channel,
 * then to the news list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsFeedFragmentTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void theNewsEntryListsTheChannelAndItsItems() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_news));
        // the sync service, as the system starts it for the screen
        Intent sync = shadowOf(app.getApplication()).getNextStartedService();
        while (sync != null && !RssSyncService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(app.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(RssSyncService.class, sync).create().startCommand(0, 1);
        NewsFeedFragment feed = (NewsFeedFragment) app.getTopScreen();
        HciStandInRule.idleUntil(() -> TalnolorAppStartTest.findShown(feed.getView(), "News") != null);
        assertEquals(View.GONE, feed.getView().findViewById(R.id.news_loading_indicator).getVisibility());

        // the channel's alarm, tapped before the push agreement (the device has its push token),
        // asks for it and, agreed, subscribes its push; it shows its art apart in either state
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("fcm-token");
        assertTrue(HciHelper.getPushUserId(app).isEmpty());
        View alarm = feed.getView().findViewById(R.id.news_feed_view_alarm);
        assertFalse(alarm.isSelected());
        assertNotNull(alarm.getBackground());
        Drawable unsubscribedArt = alarm.getBackground().getCurrent();
        TalnolorAppStartTest.tap(alarm);
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement != null && agreement.isShowing());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HciStandInRule.idleUntil(alarm::isSelected);
        assertTrue(alarm.isSelected());
        assertNotSame(unsubscribedArt, alarm.getBackground().getCurrent());

        // the channel's items, with their texts
        ((View) TalnolorAppStartTest.findShown(feed.getView(), "News").getParent().getParent()).performClick();
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof NewsDetailFragment
                && TalnolorAppStartTest.findShown(app.getTopScreen().getView(), "Lift out of order at Marktplatz") != null);
        assertTrue(TalnolorAppStartTest.findShown(app.getTopScreen().getView(), "Lift out of order at Marktplatz").getHeight() > 0);
        assertTrue(TalnolorAppStartTest.findShown(app.getTopScreen().getView(), "Bus 12 every 30 minutes").getHeight() > 0);

        // an item, tapped, opens its details
        TalnolorAppStartTest.tap(TalnolorAppStartTest.findShown(app.getTopScreen().getView(), "Lift out of order at Marktplatz"));
        assertTrue(app.getTopScreen() instanceof NewsItemDialogFragment);
        View details = app.getTopScreen().getView();
        assertNotNull(TalnolorAppStartTest.findShown(details, "Lift out of order at Marktplatz"));
        String page = shadowOf((WebView) details.findViewById(R.id.news_item_description)).getLastLoadData().data;
        assertTrue(page, page.startsWith("<html><body>") && page.endsWith("</body></html>"));
        assertTrue(page.contains("The lift to the platforms at Marktplatz is out of order."));

        // Back returns to the item's channel
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof NewsDetailFragment);
        assertEquals("news", app.currentStackName);

        // and Back from the channel to the news list
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof NewsFeedFragment);
        assertEquals("news", app.currentStackName);
    }

    @Test
    public void subscribingWithoutAPushChannelFailsAsNotSetUp() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        try {
            new CreateRssSubscriptionTask("user", app, "https://localhost/news.rss", new HttpRequestTask(app)).run();
            throw new AssertionError("subscribed without a push channel");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), e instanceof ErrorException && ((ErrorException) e).code == -4);
        }
    }
}
