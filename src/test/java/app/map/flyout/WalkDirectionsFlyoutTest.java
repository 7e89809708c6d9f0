package app.map.flyout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.connection.request.JourneyRequest;
import app.connection.request.SearchListener;
import app.map.layer.MapOverlay;
import app.map.overlay2.QuickWalkController;
import app.talnolor.convert.ConnectionSection;
import app.talnolor.convert.PrivaNiaResult;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.talnolor.request.GisRouteRequestBuilder;

import de.talnolor.data.Location;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.CustomListView;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #25: a quick walk's result shows its walk directions, loaded by GIS_ROUTE, in the map's flyout. */
@RunWith(RobolectricTestRunner.class)
public class WalkDirectionsFlyoutTest {

    private static final String TRIP = "{\"ver\":\"1.0\",\"err\":\"OK\",\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Here\",\"type\":\"A\",\"crd\":{\"x\":7000000,\"y\":50000000,\"z\":0}},"
            + "{\"name\":\"Marktplatz\",\"type\":\"S\",\"extId\":\"200\",\"crd\":{\"x\":7010000,\"y\":50010000,\"z\":0}}],"
            + "\"prodL\":[{\"name\":\"Walk\",\"icoX\":0}],\"icoL\":[{\"res\":\"prod_walk\"}]},"
            + "\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20261214\",\"dur\":\"000800\",\"chg\":0,\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"093800\"},"
            + "\"secL\":[{\"type\":\"WALK\",\"dep\":{\"locX\":0,\"dTimeS\":\"093000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"093800\"},"
            + "\"gis\":{\"ctx\":\"G|1|walk\",\"prodX\":0,\"dist\":700,\"durS\":\"000800\"}}]}]}}]}";

    // the section's route as the GIS_ROUTE answer gives it: its line and two directions
    private static final String GIS_ROUTE = "{\"ver\":\"1.0\",\"err\":\"OK\",\"svcResL\":[{\"meth\":\"GisRoute\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"polyL\":[{\"crdEncYX\":\"_sdpH_evi@g^g^g^g^\",\"delta\":true,\"dim\":2,\"ppLocRefL\":[]}]},"
            + "\"conL\":[{\"secL\":[{\"type\":\"WALK\",\"gis\":{\"polyG\":{\"polyXL\":[0]},"
            + "\"segL\":[{\"manTx\":\"Go north on Main Street\",\"name\":\"Main Street\",\"dist\":400,\"polyS\":0,\"polyE\":1},"
            + "{\"manTx\":\"Turn right onto Market Square\",\"name\":\"Market Square\",\"dist\":300,\"polyS\":1,\"polyE\":2}]}}]}]}}]}";

    @Test
    public void theQuickWalkResultOpensItsWalkDirections() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("mobilitymap");
        ShadowLooper.idleMainLooper();
        BasicMapScreen screen = (BasicMapScreen) app.getTopScreen();

        PrivaNiaResult result = new PrivaNiaResult(new JourneyRequest(new Location("Here"), new Location("Marktplatz"), null),
                new HciClient(app).parseResult(TRIP.getBytes(StandardCharsets.UTF_8)));
        // the walk section's route, parsed and handed over as HciRequestTask does with its answer
        ConnectionSection walk = (ConnectionSection) result.getConnectionAt(0).getSection(0);
        GisRouteRequestBuilder builder = HciHelper.createPlainConfig(app);
        assertEquals("G|1|walk", walk.getDescription2());
        HCIResult gis = new HciClient(app).parseResult(GIS_ROUTE.getBytes(StandardCharsets.UTF_8));
        walk.setPath(builder.routeParser.extractRoutePolyline(gis));
        walk.setSegments(builder.routeParser.extractRouteSegments(gis));
        assertTrue(walk.hasContent());

        QuickWalkController.QuickWalkTask task = new QuickWalkController.QuickWalkTask(new Location("Marktplatz"), new WeakReference<>(screen));
        task.onSearchActionWithFrame(SearchListener.SearchAction.SEARCH, result);
        ShadowLooper.idleMainLooper();

        assertTrue(String.valueOf(screen.getCurrentFlyout()), screen.getCurrentFlyout() instanceof WalkDirectionsFlyout);
        WalkDirectionsFlyout flyout = (WalkDirectionsFlyout) screen.getCurrentFlyout();
        assertEquals(app.getString(de.talnolor.common.R.string.haf_quick_walk_destination, "Marktplatz"),
                ((TextView) flyout.getHeader2().findViewById(de.talnolor.common.R.id.text_line_name)).getText().toString());
        CustomListView directions = flyout.getExpandedView2().findViewById(de.talnolor.common.R.id.list_walk_directions);
        assertEquals(2, directions.adapter.getCount());

        // the route's loads end (DownloadWaiter): the route is drawn again, not taken off the map
        HaconMapComponent map = (HaconMapComponent) screen.mapComponent;
        MapOverlay route = map.addedMapDataLocations.keySet().iterator().next();
        route.onClose();
        assertTrue(map.addedMapDataLocations.containsKey(route));
        assertEquals(1, map.addedMapDataLines.get(route).size());
    }
}
