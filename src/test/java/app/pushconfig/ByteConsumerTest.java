/*
 * Feeds XML to ByteConsumer either as one byte array through consume or one byte at a time through
 * accept, and records the UrlCallback events it reports. Recorder turns each callback into one
 * string, so the whole event order can be compared with a single list. Closing tags arrive as
 * names beginning with "/", and the events start with "start" and end with "stop".
 */
package app.pushconfig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ByteConsumerTest {

    /** Writes every callback as one line, the way the feed handlers receive them. */
    static class Recorder implements UrlCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public boolean onUrl(String name, Hashtable<String, String> attrs, boolean selfClosing, String text) {
            String url = attrs.get("url");
            events.add(name + (selfClosing ? "/" : "") + (url != null ? " url=" + url : "") + (text != null && !text.isEmpty() ? " =" + text : ""));
            return false;
        }

        @Override
        public void onStop() {
            events.add("stop");
        }
    }

    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\"><channel>\n"
            + "  <title>Störungen &amp; Baustellen</title>\n"
            + "  <item>\n"
            + "    <title>Linie 5 &lt;umgeleitet&gt;</title>\n"
            + "    <description><![CDATA[<p>a > b</p>]]></description>\n"
            + "    <enclosure type=\"image/png\" url=\"https://example.org/a.png?x=1&amp;y=2\"/>\n"
            + "  </item>\n"
            + "  <!-- comment with <tag> -->\n"
            + "</channel></rss>";

    @Test
    public void rssFeedIsReportedElementByElement() {
        Recorder recorder = new Recorder();
        new ByteConsumer(recorder).consume(FEED.getBytes(StandardCharsets.UTF_8));

        // The expected list shows that entities are decoded (&amp; to &, &lt; and &gt; to angle
        // brackets) and that CDATA content, including its ">", is passed through as it is. The XML
        // declaration, the comment with "<tag>" inside it and whitespace-only text between
        // elements produce no events.
        assertEquals(List.of("start", "rss", "channel", "title =Störungen & Baustellen", "/title",
                "item", "title =Linie 5 <umgeleitet>", "/title", "description =<p>a > b</p>", "/description",
                "enclosure/ url=https://example.org/a.png?x=1&y=2", "/item", "/channel", "/rss", "stop"),
                recorder.events);
    }

    @Test
    public void streamedBytesStopWhenTheRootElementCloses() {
        Recorder recorder = new Recorder();
        ByteConsumer consumer = new ByteConsumer(recorder);
        // The single-quoted attribute contains ">" but does not end the tag. Once </route> closes
        // the root, "trailing <x>" produces no events, and "stop" is reported only once.
        for (byte b : "<route a='1>2'><koord x=\"3\" y=\"4\"/></route>trailing <x>".getBytes(StandardCharsets.UTF_8)) {
            consumer.accept(b);
        }
        assertEquals(List.of("start", "route", "koord/", "/route", "stop"), recorder.events);
        assertEquals("3", ByteConsumer.parseAttributes(" x=\"3\" y=\"4\"").get("x"));
        // Runs of newlines, spaces and tabs collapse to one space, and the ends are trimmed: "\n
        // a \t\n b " becomes "a b".
        assertEquals("a b", ByteConsumer.cleanText("\n  a \t\n b "));
    }
}
