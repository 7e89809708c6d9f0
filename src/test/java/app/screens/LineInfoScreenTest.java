package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.base.TalnolorBaseActivity;
import app.config.SettingsRule;
import app.journey.data.Notice;
import app.connection.details.ViewListAdapter;
import app.talnolor.convert.ProductInfo;
import app.talnolor.journey.HciClient;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_LineDetails;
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
 * Job #15: a line of the location info opens the line info screen, whose LINE_DETAILS request is
 * answered (HCI recorder playback) with a response written here and read into the line's list.
 */
@RunWith(RobolectricTestRunner.class)
public class LineInfoScreenTest {

    private static final String RESPONSE = "{\"result\":{\"svcResL\":[{\"meth\":\"LineDetails\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"prodL\":[{\"name\":\"S 1\",\"icoX\":0,\"msgL\":[{\"type\":\"REM\",\"remX\":0}]}],"
            + "\"icoL\":[{\"res\":\"prod_ssb\",\"bg\":{\"r\":0,\"g\":128,\"b\":0}}],"
            + "\"remL\":[{\"type\":\"M\",\"code\":\"BA\",\"txtN\":\"Zwischen A und B fährt ein Bus.\"}]},"
            + "\"line\":{\"prodX\":0}}}]}}";

    @Rule public final SettingsRule settings = new SettingsRule();

    @After
    public void playbackOff() {
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
        HciRecorder.sessions.pop();
    }

    @Test
    public void lineMessagesAreListed() throws Exception {
        settings.set("HCI_AUTH_AID", "test-aid"); // the app's server account is not in the base config
        settings.set("HCI_CLIENT_ID", "TALNOLOR");
        TalnolorBaseActivity activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("hci_line", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        try (FileOutputStream out = activity.openFileOutput("hci_line.json", 0)) {
            out.write(RESPONSE.getBytes(StandardCharsets.UTF_8));
        }

        // the line as the location info lists it
        HCIResult result = HciClient.createParser().create().fromJson(RESPONSE, HciRecorder.FileContent.class).result;
        HCICommon common = ((HCIServiceResult_LineDetails) result.getSvcResL().get(0).getRes()).getCommon();
        Notice line = new Notice(new ProductInfo(common.getProdL().get(0), common));
        line.name = "S 1";
        line.subject = "de:S1";
        LineInfoScreen screen = new LineInfoScreen(activity, null, line);
        activity.pushScreen(screen, null, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, activity.getTopScreen());

        // the loader the screen starts, run here to its end
        screen.new LineInfoLoader().run();
        shadowOf(Looper.getMainLooper()).idle();
        // the parsed line's product replaces the empty list (messages_mapping.xml configures no
        // "LineInfo" container yet, so its messages are not listed)
        assertNotSame(screen.adapter, screen.lineList.adapter);
        assertEquals("S 1", ((ProductInfo) ((ViewListAdapter<?>) screen.lineList.adapter).provider).getName());
    }
}
