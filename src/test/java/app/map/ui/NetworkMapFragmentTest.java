/*
 * Lists the network maps after the app's start-up has loaded the index. It installs a plan through
 * a download service that the shadow application binds for the screen, then opens the installed
 * plan as a map. A second test calls refreshSync directly and reads the plans at once, so the
 * index must be loaded and listed on the calling thread. Both tests clear
 * NetworkMapManager.iInstance first, because the singleton survives between tests.
 */
package app.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.map.NetworkMapDownloadService;
import app.map.layer.MapPackage;
import app.map.overlay2.NetworkMapManager;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The network maps' entry lists the plans of the index that the network-map server (its
 * stand-in's files) gives, loaded at the start; a tapped plan is installed from the app's bundled
 * archive, tapped again it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkMapFragmentTest {

    /**
     * Serves the network-map index and the files the start-up loads.
     */
    @Rule public final HciStandInRule hci = new HciStandInRule();

    /**
     * Scans only the rows the recycler view has laid out, so the wanted row must be on screen. A
     * missing row throws AssertionError and fails the test.
     */
    private static View row(NetworkMapFragment screen, String title) {
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            TextView text = screen.recyclerView.getChildAt(i).findViewById(R.id.text_network_title);
            if (text != null && title.equals(text.getText().toString())) {
                return screen.recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aListedPlanIsInstalledAndOpened() throws Exception {
        // the manager singleton keeps the plans (and the context) of an earlier test's application
        NetworkMapManager.iInstance = null;
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // the download service, as the system binds it for the screen
        NetworkMapDownloadService service = Robolectric.buildService(NetworkMapDownloadService.class).create().get();
        // Any bindService for this component gets the built service's binder, so the screen talks
        // to this service instance.
        shadowOf(app.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, NetworkMapDownloadService.class), service.onBind(new Intent()));
        TalnolorAppStartTest.runStartUp(app);
        // The index loads during start-up; the drawer entry is opened only once the plans are
        // there.
        HciStandInRule.idleUntil(() -> !NetworkMapManager.getNetworkMaps(app, "net", null).isEmpty());
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_network_map));
        NetworkMapFragment screen = (NetworkMapFragment) app.getTopScreen();

        // the group's header and its plan, named as the index names them
        row(screen, "Network");
        View plan = row(screen, "Network plan");
        assertTrue(plan.getHeight() > 0);
        plan.performClick();
        // Waits until the plan counts as installed and the service has finished, not just until
        // the click.
        HciStandInRule.idleUntil(() -> NetworkMapManager.getNetworkMaps(app, "net", null).get(0).isInstalled() && !service.downloading);
        // Gives the list 500 ms of looper time to rebind the row with its new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // downloaded, its size in MB, a short number
        String state = ((TextView) row(screen, "Network plan").findViewById(R.id.text_network_state)).getText().toString();
        // Accepts a dot or a comma as the decimal separator and exactly two decimals, as in
        // "Downloaded (1.25 MB)".
        assertTrue(state, state.matches("Downloaded \\(\\d+[.,]\\d\\d MB\\)"));

        row(screen, "Network plan").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on an installed plan opens a map screen titled with the plan's name.
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof MapFragment);
        assertEquals("Network plan", app.getTopScreen().title);
    }

    @Test
    public void theIndexOfASyncIsListedOnTheSyncsThread() throws Exception {
        NetworkMapManager.iInstance = null;
        Context app = RuntimeEnvironment.getApplication();
        // the settings sync loads the index and reads the plans on its own thread, before the main
        // thread has run anything
        NetworkMapManager.refreshSync(app, null, false);
        // The plans are read right after the call with no looper idling, so nothing posted to the
        // main thread can have supplied them.
        List<MapPackage> plans = NetworkMapManager.getNetworkMaps(app, "net", null);
        assertEquals(1, plans.size());
        // The plan's name comes from the index, localized for the app's context.
        assertEquals("Network plan", plans.get(0).getLocalizedName(app));
    }
}
