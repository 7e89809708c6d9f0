package app.history.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.push.Connection;
import app.push.DateTime;
import app.talnolor.convert.TalnolorConnection;
import app.talnolor.journey.HciClient;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryHandler;
import c.a.r.cache.HistoryRegistry;

import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Job #32: a saved connection is kept in the "my trips" store and read back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class SavedTripsStoreTest {

    private static final String TRIP = "{\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Nordhafen\",\"type\":\"S\",\"extId\":\"1\"},{\"name\":\"Messe\",\"type\":\"S\",\"extId\":\"2\"}]},"
            + "\"fpB\":\"20260101\",\"fpE\":\"20271231\",\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20270110\",\"dur\":\"013000\",\"sDays\":{\"sDaysR\":\"daily\"},"
            + "\"ctxRecon\":\"T$A=1@L=1@$A=1@L=2@$\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"},"
            + "\"secL\":[{\"type\":\"WALK\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"}}]}]}}]}";

    @Test
    public void aSavedConnectionIsReadBackFromTheStore() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        HCIServiceResult_GenericTripSearch search = (HCIServiceResult_GenericTripSearch)
                new HciClient(ctx).parseResult(TRIP.getBytes(StandardCharsets.UTF_8)).getSvcResL().get(0).getRes();
        Connection connection = new TalnolorConnection(search, 0);

        HistoryRegistry.sessionStore = null;
        HistoryRegistry.connectionHistory = null;
        HistoryRegistry.addConnection(connection, new DateTime());
        shadowOf(HistoryHandler.handler.getLooper()).idle();
        // as on the next start: the registry builds its lists again from the stored entries
        HistoryRegistry.sessionStore = null;
        HistoryRegistry.connectionHistory = null;

        List<HistoryEntry<Connection>> trips = HistoryRegistry.getConnectionHistory().getEntries();
        assertEquals(1, trips.size());
        assertEquals(connection.getReconstructionKey(), trips.get(0).getValue().getReconstructionKey());
        assertTrue(HistoryRegistry.hasConnection(connection));
    }
}
