package app.navigation.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.connection.request.JourneyRequest;
import app.push.Connection;
import app.push.DateTime;
import app.talnolor.convert.TalnolorConnection;
import app.talnolor.journey.HciClient;

import c.a.navigation.SimpleNavigationManager;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job #27: a new route handed to the running navigation (as the update push does) is loaded and announced. */
@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {

    private static Connection trip(Application ctx, String cid) throws Exception {
        String json = "{\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
                + "\"common\":{\"locL\":[{\"name\":\"Nordhafen\",\"type\":\"S\",\"extId\":\"1\"},{\"name\":\"Messe\",\"type\":\"S\",\"extId\":\"2\"}]},"
                + "\"fpB\":\"20260101\",\"fpE\":\"20271231\",\"outConL\":[{\"cid\":\"" + cid + "\",\"date\":\"20270110\",\"dur\":\"013000\",\"sDays\":{\"sDaysR\":\"daily\"},"
                + "\"ctxRecon\":\"T$A=1@L=1@$A=1@L=2@$" + cid + "\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"},"
                + "\"secL\":[{\"type\":\"WALK\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"}}]}]}}]}";
        return new TalnolorConnection((HCIServiceResult_GenericTripSearch)
                new HciClient(ctx).parseResult(json.getBytes(StandardCharsets.UTF_8)).getSvcResL().get(0).getRes(), 0);
    }

    @Test
    public void anUpdatedRouteIsLoadedAndAnnounced() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        JourneyRequest request = new JourneyRequest(new Location("Nordhafen"), new Location("Messe"), new DateTime());
        SimpleNavigationManager manager = new SimpleNavigationManager(ctx, trip(ctx, "C-0"), request);
        List<NavigationEvent> events = new CopyOnWriteArrayList<>();
        manager.addListener(new NavigationListener() {
            @Override public void onProgress(int currentSection, int sectionCount) { }
            @Override public boolean onEvent(NavigationEvent event) { events.add(event); return true; }
        });

        Connection update = trip(ctx, "C-1");
        manager.updateRoute(update, request, null);
        for (int i = 0; i < 100 && !events.contains(NavigationEvent.CONNECTION_UPDATED); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(String.valueOf(events), events.contains(NavigationEvent.CONNECTION_UPDATED));
        assertSame(update, manager.route);
        assertTrue(manager.initialized);
    }
}
