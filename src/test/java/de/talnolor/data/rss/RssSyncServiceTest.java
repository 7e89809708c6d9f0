package de.talnolor.data.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.rss.push.RssChannel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssSyncServiceTest {

    @Test
    public void theChannelListFromTheServerBecomesTheChannelsToLoad() {
        String response = "\uFEFF{\"channels\":["
                + "{\"id\":\"news\",\"url\":\"https://example.invalid/news.xml\",\"title\":\"Neuigkeiten\","
                + "\"isSubscribable\":true,\"isAutoSubscribed\":true,\"customImageUrl\":\"https://example.invalid/n.png\"},"
                + "{\"url\":\"https://example.invalid/works.xml\",\"title\":\"Baustellen\"}]}";
        List<RssChannel> channels = new ArrayList<>();
        RssSyncService.ChannelParser parser = new RssSyncService.ChannelParser(channels);
        parser.parseChannels(response.getBytes(StandardCharsets.UTF_8));

        assertFalse(parser.hasMissingUrl);
        assertEquals(2, channels.size());
        RssChannel news = channels.get(0);
        assertEquals("news", news.name);
        assertEquals("https://example.invalid/news.xml", news.url);
        assertEquals("Neuigkeiten", news.title);
        assertTrue(news.sticky);
        assertTrue(news.loaded);
        assertEquals("https://example.invalid/n.png", news.image.link);
        // without an id the channel is named after its url
        RssChannel works = channels.get(1);
        assertEquals(String.valueOf("https://example.invalid/works.xml".hashCode()), works.name);
        assertFalse(works.sticky);
        assertFalse(works.loaded);
    }
}
