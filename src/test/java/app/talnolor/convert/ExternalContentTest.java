/*
 * Reads HCIExternalContent from JSON with Gson, as a server result is read, and converts it with
 * ExternalContent.of. The first test maps text to the name, the main content to the origin and
 * contentAlt to the stops. The second shows that a missing main content, or a null input, gives
 * null.
 */
package app.talnolor.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.aggregation.json.EnumValueTypeAdapterFactory;
import app.push.ContentType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.talnolor.hci.model.HCIExternalContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The external content of a server result (a link of a message or tariff) read from its JSON
 * into the app's content: the main entry and the alternatives, typed by the server's content type.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalContentTest {

    private static HCIExternalContent read(String json) {
        // The factory reads type strings such as "URL_EXT" and "HTML" as the model's enum
        // constants by their server value.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new EnumValueTypeAdapterFactory()).create();
        return gson.fromJson(json, HCIExternalContent.class);
    }

    @Test
    public void serverContentBecomesTheAppsEntries() {
        ExternalContent content = ExternalContent.of(read("{\"text\":\"Tickets\","
                + "\"content\":{\"type\":\"URL_EXT\",\"content\":\"https://example.org/tickets\"},"
                + "\"contentAlt\":[{\"type\":\"HTML\",\"content\":\"<p>Tickets</p>\"}]}"));

        assertEquals("Tickets", content.getName());
        assertEquals(ContentType.URL_EXT, content.getOrigin().getType());
        assertEquals("https://example.org/tickets", content.getOrigin().getLabel());
        assertEquals(1, content.getStops().size());
        assertEquals(ContentType.HTML, content.getStops().get(0).getType());
    }

    @Test
    public void contentWithoutMainEntryGivesNone() {
        // Null even though text is present, because the main content is missing.
        assertNull(ExternalContent.of(read("{\"text\":\"Tickets\",\"contentAlt\":[]}")));
        assertNull(ExternalContent.of(null));
    }
}
