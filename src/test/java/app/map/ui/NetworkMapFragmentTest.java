package app.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.map.overlay2.NetworkMapManager;
import app.storage.StorageManager;

import de.talnolor.main.TalnolorApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job #24: the cached network map index is parsed and listed on the network maps screen. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMapFragmentTest {

    private static final String INDEX = "{\"groups\":[{\"id\":\"net\",\"name\":\"Network\"}],"
            + "\"plans\":[{\"id\":\"p1\",\"group\":\"net\",\"tags\":[\"networkmaps\"],\"uri\":\"https://example.org/p1.pdf\"},"
            + "{\"id\":\"p2\",\"group\":\"net\",\"tags\":[\"tarifmaps\"],\"uri\":\"https://example.org/p2.pdf\"}]}";

    @Before
    public void setUp() {
        // the manager singleton keeps the plans (and the context) of an earlier test's application
        NetworkMapManager.iInstance = null;
    }

    @Test
    public void cachedIndexIsParsedAndListedOnTheNetworkMapsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        StorageManager.openStore("NETWORKMAPLIST").put("JSON_DATA", INDEX);
        new NetworkMapManager.NetworkMapLoader(context, null, false).run();
        ShadowLooper.idleMainLooper();

        assertEquals(1, NetworkMapManager.getNetworkMaps(context, "net", "networkmaps").size());
        assertEquals("p2", NetworkMapManager.getNetworkMaps(context, "net", "tarifmaps").get(0).json.optString("id"));

        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("networkmaps");
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof NetworkMapFragment);
        // the group header and its two plans
        assertEquals(3, ((NetworkMapFragment) app.getTopScreen()).recyclerView.getAdapter().getItemCount());
    }
}
