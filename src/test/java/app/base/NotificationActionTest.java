package app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.news.screen.NewsFeedFragment;

import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #38: a tapped RSS notification opens the news stack in the host activity. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {

    @Test
    public void anRssNotificationForAnUnknownChannelOpensTheFeed() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.setIntent(new Intent("de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION").putExtra("sid", "17"));
        assertTrue(app.handleIntent());
        ShadowLooper.idleMainLooper();

        assertTrue(app.getTopScreen() instanceof NewsFeedFragment);
        assertTrue(app.getScreenStack("news").size() == 1);

        app.setIntent(new Intent("de.talnolor.notification.NotificationAction.SHOW_NOTHING").putExtra("sid", "17"));
        assertFalse(app.handleIntent());
    }
}
