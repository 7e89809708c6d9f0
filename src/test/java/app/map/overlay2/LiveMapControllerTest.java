package app.map.overlay2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.config.SettingsRule;
import app.journey.request.JourneyRequestParams;
import app.push.Segment;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.talnolor.request.GeoPosRequestBuilder;

import de.talnolor.hci.model.HCIClientId;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveMapControllerTest {

    private static final String RESPONSE = "{\"ver\":\"1.0\",\"err\":\"OK\",\"svcResL\":[{\"meth\":\"JourneyGeoPos\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"prodL\":[{\"name\":\"Bus 7\",\"cls\":32}],\"locL\":[]},"
            + "\"fpB\":\"20261214\",\"fpE\":\"20261214\","
            + "\"jnyL\":[{\"jid\":\"1|200|0\",\"date\":\"20261214\",\"prodX\":0,\"dirTxt\":\"Harbour\",\"pos\":{\"x\":8120000,\"y\":50110000},\"dist\":300},"
            + "{\"jid\":\"1|100|0\",\"date\":\"20261214\",\"prodX\":0,\"dirTxt\":\"Airport\",\"pos\":{\"x\":8100000,\"y\":50100000},\"dist\":50}]}}]}";

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void vehiclePositionsAreRequestedForTheAreaAndParsedIntoMarkerSegments() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the app's access and client ids are not in the test config
        settings.set("HCI_AUTH_AID", "test");
        settings.set("HCI_CLIENT_ID", HCIClientId.values()[0].toString());
        // as LiveMapController.DataRefresher builds it: left, right, bottom, top
        JourneyRequestParams params = new JourneyRequestParams();
        params.productBits = new int[]{8_000_000, 8_200_000, 50_000_000, 50_200_000};
        GeoPosRequestBuilder builder = HciHelper.createStationConfig(context);
        HCIRequest request = builder.buildGeoPositions(params);
        assertEquals(HCIServiceMethod.JOURNEY_GEO_POS, request.getSvcReqL().get(0).getMeth());
        HCIServiceRequest_JourneyGeoPos geoPos = (HCIServiceRequest_JourneyGeoPos) request.getSvcReqL().get(0).getReq();
        assertEquals(8_000_000, (int) geoPos.getRect().getLlCrd().getX());
        assertEquals(50_200_000, (int) geoPos.getRect().getUrCrd().getY());

        List<Segment> segments = builder.geoHelper.parseJourneys(
                new HciClient(context).parseResult(RESPONSE.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, segments.size());
        // nearest vehicle first; each marker is keyed by its journey id
        assertEquals("1|100|0", LiveMapController.getStationKey(null, segments.get(0)));
        assertEquals("Airport", segments.get(0).getLongName2());
        segments.get(0).seek(System.currentTimeMillis());
        assertEquals(50_100_000, segments.get(0).findPoint(System.currentTimeMillis(), null, true).getLatitudeE6());
        assertEquals("1|200|0", LiveMapController.getStationKey(null, segments.get(1)));
    }
}
