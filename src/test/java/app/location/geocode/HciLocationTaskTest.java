package app.location.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.SettingsRule;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIClientId;
import de.talnolor.net.hci.HciRecorder;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reverse geocode (job 20): a point from the map or the current position is resolved through a
 * LocMatch request into the first location the server names. The answer comes from the HCI
 * recorder's playback file, named after the request's method.
 */
@RunWith(RobolectricTestRunner.class)
public class HciLocationTaskTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @After
    public void stopPlayback() {
        HciRecorder.sessions.pop();
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
    }

    @Test
    public void theCurrentPositionIsResolvedToTheServersAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        settings.set("HCI_AUTH_AID", "test");
        settings.set("HCI_CLIENT_ID", HCIClientId.values()[0].toString());
        String result = "{\"result\":{\"svcResL\":[{\"meth\":\"LocMatch\",\"err\":\"OK\",\"res\":{\"match\":{\"locL\":["
                + "{\"lid\":\"A=2@O=Zeil 10@\",\"type\":\"A\",\"name\":\"Zeil 10\",\"state\":\"F\",\"crd\":{\"x\":8680000,\"y\":50114000,\"z\":0}}]}}}]}}";
        try (FileOutputStream out = context.openFileOutput("reverse_LocMatch.json", Context.MODE_PRIVATE)) {
            out.write(result.getBytes(StandardCharsets.UTF_8));
        }
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("reverse_%R", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;

        final List<Location> found = new ArrayList<>();
        new HciLocationTask(found::add, new GeoPoint(50114100, 8680100), context, 98).run();

        assertEquals(1, found.size());
        Location location = found.get(0);
        assertEquals("Zeil 10", location.getName());
        assertEquals(2, location.getType());
        assertEquals(50114000, location.getY());
        assertTrue(location.getWasCurrentPosition());
        assertTrue(location.isTemporary());
    }
}
