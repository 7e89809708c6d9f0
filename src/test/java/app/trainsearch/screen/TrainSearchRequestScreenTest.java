package app.trainsearch.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.config.SettingsRule;
import app.base.TalnolorBaseActivity;
import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.hci.HciRecorder;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job #13: the "trainsearch" tab takes a train name and opens the train search overview, whose
 * JOURNEY_MATCH request is answered (HCI recorder playback) with a response written here.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchRequestScreenTest {

    private static final String RESPONSE = "{\"result\":{\"svcResL\":[{\"meth\":\"JourneyMatch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"lid\":\"A=1@O=Hauptbahnhof@\",\"type\":\"S\",\"name\":\"Hauptbahnhof\"}],"
            + "\"prodL\":[{\"name\":\"RE 5\",\"icoX\":0}],\"icoL\":[{\"res\":\"prod_reg\",\"bg\":{\"r\":200,\"g\":0,\"b\":0}}]},"
            + "\"jnyL\":[{\"jid\":\"1|55|0|80|14122026\",\"date\":\"20261214\",\"dirTxt\":\"Koblenz\",\"prodX\":0,"
            + "\"stopL\":[{\"locX\":0,\"idx\":0,\"dTimeS\":\"091500\"}]},"
            + "{\"jid\":\"1|56|0|80|14122026\",\"date\":\"20261214\",\"dirTxt\":\"Emmerich\",\"prodX\":0,"
            + "\"stopL\":[{\"locX\":0,\"idx\":0,\"dTimeS\":\"094500\"}]}]}}]}}";

    @Rule public final SettingsRule settings = new SettingsRule();

    @After
    public void playbackOff() {
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
        HciRecorder.sessions.pop();
    }

    @Test
    public void trainNameOpensTheOverview() throws Exception {
        // the overview's JOURNEY_MATCH request is answered from a recording, never the network
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("hci_train", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        // the app's server account is not in the base config
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");
        TalnolorBaseActivity activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        try (FileOutputStream out = activity.openFileOutput("hci_train.json", 0)) {
            out.write(RESPONSE.getBytes(StandardCharsets.UTF_8));
        }
        activity.clearStackFor("trainsearch");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof TrainSearchRequestScreen);
        TrainSearchRequestScreen request = (TrainSearchRequestScreen) activity.getTopScreen();

        ((TextView) request.getView().findViewById(R.id.trainsearch_input_start)).setText("RE 5");
        assertEquals("RE 5", request.request.inputText);

        // the resolved input, as the location search hands it back
        request.new SearchCallback(activity, request.getNavigator(), false).onSearchFinished(request.request);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof TrainSearchOverviewScreen);
        TextView header = activity.getTopScreen().getView().findViewById(R.id.header_trainsearch_overview);
        assertTrue(String.valueOf(header.getText()), header.getText().toString().endsWith("\"RE 5\""));
        ListView list = activity.getTopScreen().getView().findViewById(R.id.list_train_search_result);
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());
        // two trains stay in the overview (a single one opens its details at once)
        assertTrue(activity.getTopScreen() instanceof TrainSearchOverviewScreen);
    }
}
