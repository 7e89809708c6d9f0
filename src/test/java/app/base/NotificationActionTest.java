/*
 * Sets notification intents on a running activity and calls handleIntent directly, checking both
 * its boolean result and the stack it opens after the main looper idles. The RSS case needs no
 * start-up: an unknown channel id still opens the news feed as the single screen of the "news"
 * stack, and an unrecognised action returns false. The alert case stores a push event under an id
 * before the start-up, then opens that id's messages. The message list must sit over the push
 * center on the "push" stack, show the stored alert's name and its empty-list note, and back must
 * return to the push center.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.alert.storage.PushEventStorage;
import app.config.SettingsRule;
import app.news.screen.NewsFeedFragment;
import app.push.PushAboImpl;
import app.push.abo.PushCenterScreen;
import app.push.abo.PushMessageListFragment;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A tapped notification opens its stack in the host activity. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationActionTest {

    /**
     * Restores every config key set here after each test, so the push setting does not reach later
     * tests.
     */
    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void anRssNotificationForAnUnknownChannelOpensTheFeed() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.setIntent(new Intent("de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION").putExtra("sid", "17"));
        // True means the action was recognised; the screen change itself only appears after the
        // looper idles.
        assertTrue(app.handleIntent());
        ShadowLooper.idleMainLooper();

        assertTrue(app.getTopScreen() instanceof NewsFeedFragment);
        // One screen: the feed is the stack's root, with nothing pushed over it.
        assertTrue(app.getScreenStack("news").size() == 1);

        app.setIntent(new Intent("de.talnolor.notification.NotificationAction.SHOW_NOTHING").putExtra("sid", "17"));
        // The same sid under an action name that is not handled yields false.
        assertFalse(app.handleIntent());
    }

    @Test
    public void anAlertNotificationOpensItsMessagesOverThePushCenter() throws Exception {
        // subscriptions kept by the HCI push service, as a push-enabled app configures it
        settings.set("PUSH_ENABLE_HCI", "1");
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        PushAboImpl alert = new PushAboImpl();
        alert.repeatCount = 815;
        alert.name = "Rheinufer";
        // Stored under "4711", the sid the intent below carries, which is how the message list
        // finds this alert.
        PushEventStorage.saveEvent(app, "4711", alert);
        de.talnolor.main.TalnolorAppStartTest.runStartUp(app);
        ShadowLooper.idleMainLooper();

        app.setIntent(new Intent("de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES").putExtra("sid", "4711"));
        assertTrue(app.handleIntent());
        ShadowLooper.idleMainLooper();

        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof PushMessageListFragment);
        PushMessageListFragment messages = (PushMessageListFragment) app.getTopScreen();
        assertEquals("4711", messages.connectionKey);
        assertTrue(messages.parentScreen instanceof PushCenterScreen);
        // Two screens: the push center as root and the message list pushed over it.
        assertEquals(2, app.getScreenStack("push").size());
        // bound to the stored alert: a region alert has no connection to show
        assertEquals(View.GONE, messages.detailsButton.getVisibility());
        android.widget.TextView name = messages.getView().findViewById(de.talnolor.common.R.id.text_push_msg_departure);
        assertEquals("Rheinufer", name.getText().toString());
        // Visible with a height, so the name is laid out on screen and not only present in the
        // view tree.
        assertTrue(name.isShown() && name.getHeight() > 0);
        // it has no messages yet, and says so
        View empty = messages.getView().findViewById(de.talnolor.common.R.id.text_push_messages_empty);
        assertTrue(empty.isShown() && empty.getHeight() > 0);
        // leaving its messages marks them seen (its event has no time of its own yet)
        app.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The message list is popped and the push center is on top again.
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof PushCenterScreen);
    }
}
