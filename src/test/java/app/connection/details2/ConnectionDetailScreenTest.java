package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.connection.request.JourneyRequest;
import app.push.Connection;
import app.talnolor.convert.PrivaNiaResult;
import app.talnolor.journey.HciClient;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDetailScreenTest {

    private org.robolectric.android.controller.ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @org.junit.After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    static final String TRIP_SEARCH_RESPONSE = "{\"ver\":\"1.0\",\"err\":\"OK\",\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Nordbahnhof\",\"type\":\"S\",\"extId\":\"100\",\"crd\":{\"x\":7000000,\"y\":50000000,\"z\":0}},"
            + "{\"name\":\"Marktplatz\",\"type\":\"S\",\"extId\":\"200\",\"crd\":{\"x\":7010000,\"y\":50010000,\"z\":0}}],\"prodL\":[{\"name\":\"Bus 12\",\"cls\":32,\"icoX\":0}],"
            + "\"icoL\":[{\"res\":\"prod_bus\",\"bg\":{\"r\":200,\"g\":0,\"b\":0}}]},"
            + "\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20261214\",\"dur\":\"001500\",\"chg\":0,\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094500\"},"
            + "\"secL\":[{\"type\":\"JNY\",\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094500\"},\"jny\":{\"prodX\":0,\"dirTxt\":\"Marktplatz\",\"durS\":\"001500\"}}]}]}}]}";

    @Test
    public void aTappedConnectionOpensItsDetails() throws Exception {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        ConnectionDetailScreen details = openDetails(activity, TRIP_SEARCH_RESPONSE);

        assertSame(details, activity.getTopScreen());
        View root = details.getView();
        assertNotNull(root);
        assertNotNull(root.findViewById(de.talnolor.common.R.id.connection_detail_head));
        // a row for each stop and the leg between them
        assertEquals(3, details.connectionAdapter.views.size());
        assertTrue(details.connectionAdapter.views.get(1) instanceof de.talnolor.ui.view.ExpandView);
    }
    /** Opens the details of the first connection of a trip search answer, as a tap in the overview does. */
    public static ConnectionDetailScreen openDetails(TalnolorApp activity, String response) throws Exception {
        JourneyRequest request = new JourneyRequest(new Location("Nordbahnhof"), new Location("Marktplatz"), null);
        PrivaNiaResult results = new PrivaNiaResult(request,
                new HciClient(activity).parseResult(response.getBytes(StandardCharsets.UTF_8)));
        Connection connection = results.getConnectionAt(0);

        // the navigation service answers the screen's binding with its own binder, as on a device
        c.a.navigation.NavigationService service = Robolectric.setupService(c.a.navigation.NavigationService.class);
        org.robolectric.Shadows.shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(activity, c.a.navigation.NavigationService.class),
                service.onBind(new android.content.Intent(activity, c.a.navigation.NavigationService.class)));

        ConnectionDetailScreen details = new ConnectionDetailScreen(activity, null, connection, results, null, false);
        activity.pushScreen(details, null, 7);
        ShadowLooper.idleMainLooper();
        return details;
    }
}
