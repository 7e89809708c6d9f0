package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.config.SettingsRule;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.hci.HciRecorder;
import de.talnolor.ui.events.EventView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job #33: the launcher's ACTION_SHOW_EVENTS opens the events screen, whose load task asks for the
 * day's events (LOC_GEO_POS); the recorder's playback answers with a result written here, and the
 * list shows one view per event.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsFragmentTest {

    private static final String GEO_POS = "{\"result\":{\"svcResL\":[{\"meth\":\"LocGeoPos\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Stadthalle\",\"type\":\"P\"},{\"name\":\"Messe\",\"type\":\"S\",\"extId\":\"2\"}],"
            + "\"evtL\":[{\"name\":\"Jazzabend\",\"groupid\":\"music\"},{\"name\":\"Buchmesse\",\"groupid\":\"fair\"}]},"
            + "\"evtLocL\":[{\"eventX\":0,\"locX\":0,\"date\":\"20261214\",\"time\":\"200000\"},"
            + "{\"eventX\":1,\"locX\":1,\"date\":\"20261214\",\"time\":\"090000\"}]}}]}}";

    @Rule
    public final SettingsRule settings = new SettingsRule();

    @After
    public void playbackOff() {
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
        HciRecorder.sessions.pop();
    }

    @Test
    public void theLauncherOpensTheEventsAndListsTheLoadedOnes() throws Exception {
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");
        // the filter bar's groups would be asked from the server first
        settings.set("EVENT_CATEGORY_FILTER_ENABLED", "0");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("hci_events_%R", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        try (FileOutputStream out = activity.openFileOutput("hci_events_LocGeoPos.json", Context.MODE_PRIVATE)) {
            out.write(GEO_POS.getBytes(StandardCharsets.UTF_8));
        }

        activity.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_EVENTS"));
        assertTrue(activity.handleIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof EventsFragment);
        EventsFragment screen = (EventsFragment) activity.getTopScreen();

        // the load task runs on a background thread and ends on the main one
        for (int i = 0; i < 500 && screen.lookupResult == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> names = new ArrayList<>();
        collectEvents(screen.eventList, names);
        assertEquals(List.of("Buchmesse", "Jazzabend"), names);
    }

    private static void collectEvents(ViewGroup group, List<String> names) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EventView) {
                names.add(((EventView) child).mNameView.getText().toString());
            } else if (child instanceof ViewGroup) {
                collectEvents((ViewGroup) child, names);
            }
        }
    }
}
