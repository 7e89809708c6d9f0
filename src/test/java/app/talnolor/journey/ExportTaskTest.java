package app.talnolor.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.config.SettingsRule;
import app.push.Connection;
import app.share.CalendarShareAction;
import app.talnolor.convert.TalnolorConnection;

import de.talnolor.main.TalnolorApp;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.net.hci.HciRecorder;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** #5: a connection is exported to the calendar with the text the server's SHARE_TRIP answer gives. */
@RunWith(RobolectricTestRunner.class)
public class ExportTaskTest {

    private static final String TRIP = "{\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Hauptbahnhof\",\"type\":\"S\",\"extId\":\"1\"},{\"name\":\"Messe\",\"type\":\"S\",\"extId\":\"2\"}]},"
            + "\"fpB\":\"20260101\",\"fpE\":\"20261231\",\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20261214\",\"dur\":\"013000\","
            + "\"ctxRecon\":\"T$A=1@L=1@$A=1@L=2@$\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"},"
            + "\"secL\":[{\"type\":\"WALK\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"}}]}]}}]}";

    private static final String SHARE = "{\"result\":{\"svcResL\":[{\"meth\":\"ShareTrip\",\"err\":\"OK\",\"res\":"
            + "{\"subject\":\"Fahrt nach Messe\",\"text\":\"Ab Hauptbahnhof 08:10, an Messe 09:40\"}}]}}";

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void calendarExportUsesTheSharedTripText() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        HCIServiceResult_GenericTripSearch search = (HCIServiceResult_GenericTripSearch)
                new HciClient(ctx).parseResult(TRIP.getBytes(StandardCharsets.UTF_8)).getSvcResL().get(0).getRes();
        Connection connection = new TalnolorConnection(search, 0);
        // the shipped base config names no HCI client id; a configured app has one
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");

        // the recorder's playback answers the SHARE_TRIP request from the app's files
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("share_trip", false));
        try (FileOutputStream out = ctx.openFileOutput("share_trip.json", 0)) {
            out.write(SHARE.getBytes(StandardCharsets.UTF_8));
        }
        // the export menu of the connection details starts the task with its activity
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        ExportTask task = new ExportTask(activity);
        try {
            task.onPostExecute(task.doInBackground(new CalendarShareAction(connection)));
        } finally {
            HciRecorder.sessions.pop();
            HciRecorder.mode = HciRecorder.RecorderMode.OFF;
        }

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSERT", intent.getAction());
        assertEquals("Fahrt nach Messe", intent.getStringExtra("title"));
        assertEquals("Ab Hauptbahnhof 08:10, an Messe 09:40", intent.getStringExtra("description"));
        assertEquals("Hauptbahnhof", intent.getStringExtra("eventLocation"));
        long begin = intent.getLongExtra("beginTime", 0), end = intent.getLongExtra("endTime", 0);
        assertEquals(90 * 60000L, end - begin);
        assertTrue(begin > 0);
    }
}
