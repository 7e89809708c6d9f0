package app.push.abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.config.SettingsRule;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionDetailScreenTest;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #35: the push button of a connection's details opens the new alert's edit screen. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionEditScreenTest {

    private static final String TRIP_SEARCH_RESPONSE = "{\"ver\":\"1.0\",\"err\":\"OK\",\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Nordbahnhof\",\"type\":\"S\",\"extId\":\"100\",\"crd\":{\"x\":7000000,\"y\":50000000,\"z\":0}},"
            + "{\"name\":\"Marktplatz\",\"type\":\"S\",\"extId\":\"200\",\"crd\":{\"x\":7010000,\"y\":50010000,\"z\":0}}],\"prodL\":[{\"name\":\"Bus 12\",\"cls\":32,\"icoX\":0}],"
            + "\"icoL\":[{\"res\":\"prod_bus\",\"bg\":{\"r\":200,\"g\":0,\"b\":0}}]},"
            + "\"outConL\":[{\"cid\":\"C-0\",\"ctxRecon\":\"T$A=1@O=Nordbahnhof@L=100@$A=1@O=Marktplatz@L=200@$204012140930$204012140945$Bus 12$$1$\",\"date\":\"20401214\",\"dur\":\"001500\",\"chg\":0,\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094500\"},"
            + "\"secL\":[{\"type\":\"JNY\",\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094500\"},\"jny\":{\"prodX\":0,\"dirTxt\":\"Marktplatz\",\"durS\":\"001500\"}}]}]}}]}";

    @Rule public final SettingsRule settings = new SettingsRule();

    private org.robolectric.android.controller.ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @org.junit.After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    @Before
    public void pushConfig() {
        // HCI subscriptions of single connections (push flag 1)
        settings.set("PUSH_ENABLE_HCI", "1");
        settings.set("ENABLE_PUSH", "1");
    }

    @Test
    public void thePushButtonOpensTheNewAlert() throws Exception {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(activity, TRIP_SEARCH_RESPONSE);

        details.quickactions.pushButton.performClick();
        ShadowLooper.idleMainLooper();

        // a new alert for the connection, with its monitor flags to choose and nothing to delete
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof SubscriptionEditScreen);
        SubscriptionEditScreen edit = (SubscriptionEditScreen) activity.getTopScreen();
        assertEquals(2, edit.subscription.getType());
        assertEquals("Nordbahnhof", edit.subscription.getDisplayName());
        assertEquals(activity.getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array).length, edit.typeBoxes.size());
        assertEquals(View.GONE, edit.deleteButton.getVisibility());
    }
}
