/*
 * Feeds a fixed LocGeoPos answer through HciClient.parseResult and the HCI config cache's
 * parseGeoPosResult, then checks the StationLookup it returns. In the answer, each evtLocL entry
 * points by index into common's evtL and locL lists, which pairs every event with its place;
 * getHistory lists the events by time, and setQuery narrows them by groupid.
 */
package app.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.push.Station;
import app.push.StationLookup;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The events list's LOC_GEO_POS answer is read into events at their places, sorted by time. */
@RunWith(RobolectricTestRunner.class)
public class EventLoadResultTest {

    /**
     * eventX and locX are list indexes: entry 0 pairs Jazzabend with Stadthalle at 20:00, entry 1
     * pairs Buchmesse with Messe at 09:00 on the same day, which is why Buchmesse comes first.
     */
    private static final String GEO_POS = "{\"svcResL\":[{\"meth\":\"LocGeoPos\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Stadthalle\",\"type\":\"P\"},{\"name\":\"Messe\",\"type\":\"S\",\"extId\":\"2\"}],"
            + "\"evtL\":[{\"name\":\"Jazzabend\",\"groupid\":\"music\"},{\"name\":\"Buchmesse\",\"groupid\":\"fair\"}]},"
            + "\"evtLocL\":[{\"eventX\":0,\"locX\":0,\"date\":\"20261214\",\"time\":\"200000\"},"
            + "{\"eventX\":1,\"locX\":1,\"date\":\"20261214\",\"time\":\"090000\"}]}}]}";

    @Test
    public void eventsAreReadWithTheirPlaceAndFilteredByGroup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StationLookup events = HciHelper.createHciConfig(context).cache
                .parseGeoPosResult(new HciClient(context).parseResult(GEO_POS.getBytes(StandardCharsets.UTF_8)));

        List<Station> all = events.getHistory();
        assertEquals(2, all.size());
        assertEquals("Buchmesse", all.get(0).getName());
        assertEquals("Messe", all.get(0).getLocation().getName());
        assertEquals("Jazzabend", all.get(1).getName());
        assertEquals("Stadthalle", all.get(1).getLocation().getName());

        // the category chosen in the filter bar
        events.setQuery("music");
        assertEquals(1, events.getHistory().size());
        assertEquals("Jazzabend", events.getHistory().get(0).getName());
    }
}
