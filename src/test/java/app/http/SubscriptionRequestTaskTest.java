package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.SettingsRule;
import app.push.PushAboImpl;

import de.talnolor.hci.model.HCIClientId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/** Job #35: a new region alert is sent as an HCI SubscrCreate request and the server's id is read back. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRequestTaskTest {

    /** Answers the request with a reply written here instead of the network. */
    private static final class AnsweredRequest extends HttpRequestTask {
        String url;

        AnsweredRequest(Context context) {
            super(context);
        }

        @Override
        public byte[] requestWithHeaders(String url, Hashtable<String, String> headers) {
            this.url = url;
            return ("{\"svcResL\":[{\"meth\":\"SubscrCreate\",\"err\":\"OK\","
                    + "\"res\":{\"subscrId\":4711,\"result\":{\"resultCode\":\"OK\"}}}]}").getBytes(StandardCharsets.UTF_8);
        }
    }

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void aRegionAlertIsCreatedAndItsIdReturned() throws Exception {
        // the client's id and key for the server, which the shipped configuration leaves to the build
        settings.set("HCI_AUTH_AID", "test");
        settings.set("HCI_CLIENT_ID", HCIClientId.values()[0].toString());
        Context context = RuntimeEnvironment.getApplication();
        PushAboImpl alert = new PushAboImpl();
        alert.repeatCount = 815;
        AnsweredRequest http = new AnsweredRequest(context);

        Object id = new SubscriptionRequestTask(context, alert, "user-1", http).run();

        assertEquals("4711", id);
        String json = http.url.substring(http.url.indexOf('{'));
        assertTrue(json, json.contains("\"meth\":\"SubscrCreate\""));
        assertTrue(json, json.contains("\"userId\":\"user-1\""));
        assertTrue(json, json.contains("\"statSubscr\":{"));
        assertTrue(json, json.contains("\"regExtId\":815"));
        assertFalse(json, json.contains("\"conSubscr\""));
    }
}
