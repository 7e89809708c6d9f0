package app.stationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;

import app.base.TalnolorBaseActivity;
import app.config.SettingsRule;
import app.push.DateTime;
import app.stationtable2.StationTableAdapter;
import app.stationtable3.BaseStationItem;
import app.stationtable4.StationTableQuery;
import app.wellalin.options.StationTableRequestFragment;
import de.talnolor.data.Location;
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
import org.robolectric.RuntimeEnvironment;

/**
 * Job #10: the request screen's finished search opens the station board overview with the
 * configured DEPARTURE:ARRIVAL:INFO tabs; its departure tab searches (answered by the HCI recorder's
 * playback) and lists the departure.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTableScreenTest {

    private static final String RESPONSE = "{\"result\":{\"svcResL\":[{\"meth\":\"WellaLin\",\"err\":\"OK\",\"res\":{"
            + "\"type\":\"DEP\",\"common\":{\"locL\":[{\"lid\":\"A=1@O=Hauptbahnhof@L=8000105@\",\"type\":\"S\","
            + "\"name\":\"Hauptbahnhof\",\"extId\":\"8000105\"}],"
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
    public void theSearchOpensTheBoardWithItsTabsAndList() throws Exception {
        // the app's server account is not in the base config; the board's answer is played back
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("hci_board", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("hci_board.json", 0)) {
            out.write(RESPONSE.getBytes(StandardCharsets.UTF_8));
        }
        TalnolorBaseActivity activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        activity.clearStackFor("departure");
        shadowOf(Looper.getMainLooper()).idle();
        StationTableRequestFragment request = (StationTableRequestFragment) activity.getTopScreen();

        // the request screen's search has resolved its station
        StationTableQuery query = new StationTableQuery(new Location("Hauptbahnhof"), new DateTime(), true);
        request.new RequestResultListener(activity, activity, false, null).onSearchFinished(query);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof StationTableScreen);
        StationTableScreen board = (StationTableScreen) activity.getTopScreen();
        TabWidget tabs = board.tabHostView.getTabWidget();
        assertEquals(3, tabs.getTabCount()); // departures, arrivals and the station's info
        assertEquals(activity.getString(de.talnolor.common.R.string.haf_title_stationtable_arr),
                ((android.widget.TextView) tabs.getChildTabViewAt(1)).getText().toString());
        assertEquals("DEPARTURE", board.tabHostView.getCurrentTabTag());

        RecyclerView list = board.tabHostView.getCurrentTabContent().getView().findViewById(de.talnolor.common.R.id.list_station);
        StationTableAdapter adapter = (StationTableAdapter) list.getAdapter();
        for (int i = 0; i < 200 && adapter.getItemCount() < 3; i++) {
            Thread.sleep(50); // the search runs off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        BaseStationItem departure = (BaseStationItem) adapter.items.get(1);
        assertTrue(departure.departure);
        assertEquals(9 * 100 + 15, departure.stopTime);
        assertTrue("the board lays out its rows", list.getChildCount() > 0);
    }
}
