package app.request.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.SettingsRule;
import app.http.HttpRequestTask;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIClientId;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Location search (job 16): the online source's GeoRequestTask builds a LocMatch request for the
 * typed name and reads the server's match list into locations; the server is a request task that
 * answers with a response written here.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMatchSearchTest {

    static final String RESPONSE = "{\"ver\":\"1.44\",\"lang\":\"deu\",\"svcResL\":[{\"meth\":\"LocMatch\",\"err\":\"OK\",\"res\":"
            + "{\"common\":{},\"match\":{\"locL\":[{\"lid\":\"A=1@O=Hauptbahnhof@L=8000105@\",\"type\":\"S\",\"name\":\"Hauptbahnhof\","
            + "\"extId\":\"8000105\",\"crd\":{\"x\":8663785,\"y\":50107149,\"z\":0}},"
            + "{\"lid\":\"A=2@O=Hauptstr. 1@\",\"type\":\"A\",\"name\":\"Hauptstr. 1\",\"crd\":{\"x\":8660000,\"y\":50100000,\"z\":0}}]}}}]}";

    static class Server extends HttpRequestTask {
        String url;

        Server(Context context) {
            super(context);
        }

        @Override
        public byte[] requestWithHeaders(String url, Hashtable<String, String> headers) {
            this.url = url;
            return RESPONSE.getBytes(StandardCharsets.UTF_8);
        }
    }

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void aTypedNameIsMatchedIntoStationAndAddress() throws Exception {
        // the client's id and key for the server, which the shipped configuration leaves to the build
        settings.set("HCI_AUTH_AID", "test");
        settings.set("HCI_CLIENT_ID", HCIClientId.values()[0].toString());
        Context context = RuntimeEnvironment.getApplication();
        SearchRequest request = new SearchRequest();
        request.location = new Location("Haupt");
        GeoRequestTask.LocationWorker worker = new GeoRequestTask(context, request).new LocationWorker();
        Server server = new Server(context);
        worker.context = server;

        List<Location> found = (List<Location>) worker.doInBackground();

        assertTrue(server.url, server.url.contains("\"meth\":\"LocMatch\""));
        assertTrue(server.url, server.url.contains("\"name\":\"Haupt"));
        assertEquals(2, found.size());
        assertEquals("Hauptbahnhof", found.get(0).getName());
        assertEquals(1, found.get(0).getType());
        assertEquals(50107149, found.get(0).getY());
        assertEquals("Hauptstr. 1", found.get(1).getName());
        assertEquals(2, found.get(1).getType());
    }
}
