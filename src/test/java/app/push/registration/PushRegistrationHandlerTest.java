/*
 * Runs push registration through the messaging service with HciStandInRule answering the server
 * calls. PushRegistrationHandler keeps a static instance, which both setUp and tearDown clear so
 * that each test's getInstance builds a fresh handler. The first test stores the user agreement,
 * hands the service a token and then reads the user id, registered flag and channel back through
 * HciHelper. The second test passes a token straight to the handler without an agreement and
 * expects only the token to be stored.
 */
package app.push.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.HciStandInRule;
import app.push.PushInfo;
import app.talnolor.hcihelper.HciHelper;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.notification.service.PushNotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new push token that the messaging service receives makes the HCI push handler create
 * the user (SUBSCR_USER_CREATE) and its Android channel (SUBSCR_CHANNEL_CREATE) with the HCI stand-in; the user id that it gives, the
 * channel and the registered flag are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationHandlerTest {

    @Rule
    public final HciStandInRule server = new HciStandInRule();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this reset, a handler built by an earlier test in the same JVM would be reused.
        PushRegistrationHandler.instance = null;
    }

    @After
    public void tearDown() {
        PushRegistrationHandler.instance = null;
    }

    @Test
    public void aNewTokenCreatesTheUserAndItsChannel() {
        // The agreement is stored before the handler is fetched and before the token arrives; the
        // second test shows that without it no user is created.
        HciHelper.saveUserAgreement(context, true);
        PushRegistrationHandler handler = PushRegistrationHandler.getInstance();
        assertTrue(handler instanceof UserPushRegistrationHandler);

        // as the messaging service is handed a new token by the system
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("fcm-token");

        String user = HciHelper.getPushUserId(context);
        assertTrue(user.length() > 0);
        assertTrue(handler.isRegisteredOnServer(context));
        // The channel is looked up by the user id just read, which ties the channel to that user.
        PushInfo channel = HciHelper.loadChannel(user);
        assertTrue(channel.getId().length() > 0);
        assertEquals(PushInfo.PushChannel.ANDROID, channel.getType());
    }

    @Test
    public void withoutTheUserAgreementNothingIsRegistered() {
        PushRegistrationHandler handler = PushRegistrationHandler.getInstance();

        handler.setRegistrationId(context, "fcm-token");

        // An empty user id and a false flag show that no server call registered anything.
        assertEquals("", HciHelper.getPushUserId(context));
        assertFalse(handler.isRegisteredOnServer(context));
        // The token is still kept locally even though nothing was registered.
        assertEquals("fcm-token", handler.getRegistrationId(context));
    }
}
