package app.connection.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.SettingsRule;
import app.push.Connection;
import app.push.ConnectionList;
import app.talnolor.convert.PrivaNiaResult;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionRequestServiceImplTest {

    static final String TRIP_SEARCH_RESPONSE = "{\"ver\":\"1.0\",\"lang\":\"deu\",\"err\":\"OK\",\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\","
            + "\"res\":{\"common\":{\"locL\":[{\"name\":\"Nordbahnhof\",\"type\":\"S\",\"extId\":\"100\",\"crd\":{\"x\":7000000,\"y\":50000000,\"z\":0}},"
            + "{\"name\":\"Marktplatz\",\"type\":\"S\",\"extId\":\"200\",\"crd\":{\"x\":7010000,\"y\":50010000,\"z\":0}}],"
            + "\"prodL\":[{\"name\":\"Bus 12\",\"cls\":32}]},"
            + "\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20261214\",\"dur\":\"001500\",\"chg\":0,"
            + "\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094500\"},"
            + "\"secL\":[{\"type\":\"JNY\",\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094500\"},"
            + "\"jny\":{\"prodX\":0,\"dirTxt\":\"Marktplatz\"}}]}]}}]}";

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void aTripSearchAnswerReachesTheSearchListeners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JourneyRequest request = new JourneyRequest(new Location("Nordbahnhof"), new Location("Marktplatz"), null);

        // the deployment's server key and client id; the tree holds none
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");

        // the request the service's search task sends
        HCIRequest hciRequest = HciHelper.createChannelConfig(context).buildTripSearch(request);
        HciClient client = new HciClient(context);
        assertTrue(client.parser.toJson(hciRequest).contains("\"meth\":\"TripSearch\""));

        // the answer, parsed as the client parses it, handed to the service's search task
        HCIResult hciResult = client.parseResult(TRIP_SEARCH_RESPONSE.getBytes(StandardCharsets.UTF_8));
        ConnectionRequestServiceImpl service = new ConnectionRequestServiceImpl(context, request);
        List<ConnectionList> received = new ArrayList<>();
        service.addListener(new NoOpSearchListener() {
            @Override
            public void onSearchActionWithFrame(SearchAction action, ConnectionList list) {
                received.add(list);
            }
        });
        service.new HistorySearchTask(false).onSuccess(new PrivaNiaResult(request, hciResult));

        assertEquals(1, received.size());
        ConnectionList list = received.get(0);
        assertEquals(1, list.getCount());
        Connection connection = list.getConnectionAt(0);
        assertEquals("Nordbahnhof", connection.getDepartureStop().getLocation().getName());
        assertEquals("Marktplatz", connection.getOperator().getLocation().getName());
        assertEquals(15, connection.getDuration());
    }
}
