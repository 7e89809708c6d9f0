package app.push.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.SettingsRule;
import app.push.PushInfo;
import app.talnolor.hcihelper.HciHelper;
import de.talnolor.net.hci.HciRecorder;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job #66: a new push token makes the HCI push handler create the user (SUBSCR_USER_CREATE) and its
 * Android channel; the recorder's playback answers both requests with results written here, and
 * the user id, the channel and the registered flag are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationHandlerTest {

    @Rule
    public final SettingsRule settings = new SettingsRule();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        settings.set("ENABLE_PUSH", "1");
        settings.set("PUSH_ENABLE_HCI", "1");
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");
        PushRegistrationHandler.instance = null;
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("hci_push_%R", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;
        answer("SubscrUserCreate", "{\"result\":{\"resultCode\":\"OK\"},\"userId\":\"U-4711\"}");
        answer("SubscrChannelCreate", "{\"result\":{\"resultCode\":\"OK\"},\"channel\":{\"channelId\":\"C-1\","
                + "\"type\":\"ANDROID\",\"address\":\"fcm-token\",\"name\":\"Android\",\"active\":true}}");
    }

    @After
    public void tearDown() {
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
        HciRecorder.sessions.pop();
        PushRegistrationHandler.instance = null;
    }

    private void answer(String meth, String res) throws Exception {
        String json = "{\"result\":{\"svcResL\":[{\"meth\":\"" + meth + "\",\"err\":\"OK\",\"res\":" + res + "}]}}";
        try (FileOutputStream out = context.openFileOutput("hci_push_" + meth + ".json", 0)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aNewTokenCreatesTheUserAndItsChannel() {
        HciHelper.saveUserAgreement(context, true);
        PushRegistrationHandler handler = PushRegistrationHandler.getInstance();
        assertTrue(handler instanceof UserPushRegistrationHandler);

        handler.setRegistrationId(context, "fcm-token");

        assertEquals("U-4711", HciHelper.getPushUserId(context));
        assertTrue(handler.isRegisteredOnServer(context));
        PushInfo channel = HciHelper.loadChannel("U-4711");
        assertEquals("C-1", channel.getId());
        assertEquals(PushInfo.PushChannel.ANDROID, channel.getType());
    }

    @Test
    public void withoutTheUserAgreementNothingIsRegistered() {
        PushRegistrationHandler handler = PushRegistrationHandler.getInstance();

        handler.setRegistrationId(context, "fcm-token");

        assertEquals("", HciHelper.getPushUserId(context));
        assertFalse(handler.isRegisteredOnServer(context));
        assertEquals("fcm-token", handler.getRegistrationId(context));
    }
}
