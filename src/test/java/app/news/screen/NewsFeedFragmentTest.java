package app.news.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import app.http.HttpRequestTask;
import app.rss.push.RssChannel;
import app.rss.push.RssDownloader;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/** Job #37: an RSS feed is read into news items, and the "news" menu entry opens the news feed screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {

    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
            + "<title>Baustellen</title>"
            + "<item><title>Linie 5 umgeleitet</title><description>Bis Freitag</description><guid>n1</guid></item>"
            + "<item><title></title><description></description><guid>n2</guid></item>"
            + "</channel></rss>";

    @Test
    public void aFeedIsReadAndTheNewsMenuEntryShowsTheFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpRequestTask http = new HttpRequestTask(context) {
            @Override
            public synchronized byte[] requestWithMethod(String url, Hashtable<String, String> headers, TalnolorDataTypes.HttpMethod method) {
                return FEED.getBytes(StandardCharsets.UTF_8);
            }
        };
        RssChannel channel = RssDownloader.fetchChannel(context, new RssChannel("", "https://example.org/rss", "news"), http);
        assertEquals("Baustellen", channel.title);
        assertEquals(1, channel.items.size());
        assertEquals("Linie 5 umgeleitet", channel.getItem(0).title);
        assertEquals("Bis Freitag", channel.getItem(0).description);

        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.setIntent(new Intent("ACTION_SHOW_STACK").putExtra("EXTRA_STACK", "news"));
        assertTrue(app.handleIntent());
        ShadowLooper.idleMainLooper();

        assertTrue(app.getTopScreen() instanceof NewsFeedFragment);
        assertEquals(1, app.getScreenStack("news").size());
        assertNotNull(app.getTopScreen().getView());
        assertTrue(app.getTopScreen().isAdded());
    }
}
