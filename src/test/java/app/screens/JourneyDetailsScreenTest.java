package app.screens;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.TalnolorBaseActivity;
import app.talnolor.convert.WellaLinJourney;
import app.talnolor.journey.HciClient;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.hci.HciRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job #12: a journey of a station board row opens the journey details screen. */
@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsScreenTest {

    private static final String BOARD = "{\"svcResL\":[{\"meth\":\"WellaLin\",\"err\":\"OK\",\"res\":{"
            + "\"type\":\"DEP\",\"common\":{\"locL\":[{\"lid\":\"A=1@O=Hauptbahnhof@\",\"type\":\"S\",\"name\":\"Hauptbahnhof\"}],"
            + "\"prodL\":[{\"name\":\"S 1\",\"icoX\":0}],\"icoL\":[{\"res\":\"prod_ssb\",\"fg\":{\"r\":255,\"g\":255,\"b\":255},\"bg\":{\"r\":0,\"g\":128,\"b\":0}}]},"
            + "\"jnyL\":[{\"jid\":\"1|123|0|80|14122026\",\"date\":\"20261214\",\"dirTxt\":\"Flughafen\",\"prodX\":0,"
            + "\"stbStop\":{\"locX\":0,\"idx\":3,\"dTimeS\":\"091500\"}}]}}]}";

    @After
    public void playbackOff() {
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
    }

    @Test
    public void boardJourneyOpensItsDetails() {
        // the details' own server request is answered from (missing) recordings, never the network
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        TalnolorBaseActivity activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        HCIResult result = HciClient.createParser().create().fromJson(BOARD, HCIResult.class);
        WellaLinJourney journey = new WellaLinJourney(result, 0, 0, true);

        JourneyDetailsScreen screen = new JourneyDetailsScreen(activity, null, journey, journey.getEnd());
        activity.pushScreen(screen, null, 7);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(screen, activity.getTopScreen());
        assertNotNull(screen.getView().findViewById(de.talnolor.common.R.id.rv_journey_details));
        // the journey's line is shown in the details head
        assertTrue(showsText(screen.getView(), de.talnolor.common.R.id.text_line_name, "S 1"));
    }

    private static boolean showsText(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), id, text)) {
                return true;
            }
        }
        return false;
    }
}
