package app.stationtable4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.SettingsRule;
import app.push.DateTime;
import app.talnolor.convert.WellaLinResult;
import de.talnolor.data.Location;
import de.talnolor.net.hci.HciRecorder;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job #10: the station board request is built and sent through HciClient; the HCI recorder's
 * playback answers it with a StationBoard response written here, which is read into the board.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTableRequestTaskTest {

    private static final String RESPONSE = "{\"result\":{\"svcResL\":[{\"meth\":\"WellaLin\",\"err\":\"OK\",\"res\":{"
            + "\"type\":\"DEP\",\"common\":{\"locL\":[{\"lid\":\"A=1@O=Hauptbahnhof@L=8000105@\",\"type\":\"S\","
            + "\"name\":\"Hauptbahnhof\",\"extId\":\"8000105\","
            + "\"crd\":{\"x\":8662000,\"y\":50107000}}]," // a coordinate without altitude (z)
            + "\"prodL\":[{\"name\":\"S 1\",\"icoX\":0}],\"icoL\":[{\"res\":\"prod_ssb\"}]},"
            + "\"jnyL\":[{\"jid\":\"1|123|0|80|14122026\",\"date\":\"20261214\",\"dirTxt\":\"Flughafen\",\"prodX\":0,"
            + "\"stbStop\":{\"locX\":0,\"idx\":3,\"dTimeS\":\"091500\"}}]}}]}}";

    @Rule public final SettingsRule settings = new SettingsRule();

    @After
    public void playbackOff() {
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
        HciRecorder.sessions.pop();
    }

    @Test
    public void departuresAreRequestedAndReadIntoTheBoard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the app's server account is not in the base config
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("hci_board", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        try (FileOutputStream out = context.openFileOutput("hci_board.json", 0)) {
            out.write(RESPONSE.getBytes(StandardCharsets.UTF_8));
        }

        StationTableQuery query = new StationTableQuery(new Location("Hauptbahnhof"), new DateTime(), true);
        StationTableSearch search = new StationTableSearch(context, query);
        WellaLinResult board = (WellaLinResult) new StationTableRequestTask(search, context, true).doInBackground();

        assertEquals(1, board.size());
        assertTrue(board.isDelayed()); // a departure board
        assertEquals("Hauptbahnhof", board.get(0).getEnd().getLocation().getName());
        assertEquals(9 * 100 + 15, board.get(0).getEnd().getPlannedIndex());
        assertEquals(50107000, board.get(0).getEnd().getLocation().getY());
        assertEquals(board, search.journeys);
    }
}
