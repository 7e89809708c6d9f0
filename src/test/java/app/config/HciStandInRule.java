/*
 * Starts HciStandIn serving stubs/hci/data.json before each test and stops it afterwards. If the
 * configured port is taken, the server binds a free port, and the inner SettingsRule rewrites the
 * server address and each URL built on it; after() restores them. idleUntil is the polling step
 * the online tests share. pick calls it three times: for the search screen, for a first result
 * that matches the typed text, and for the screen to change after the tap.
 */
package app.config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.TalnolorBaseActivity;
import app.screens.LocationSearchFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import hci.HciStandIn;

import java.io.File;
import java.net.BindException;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs the HCI server's stand-in (stubs/hci) for one test on the port that the app's config names
 * (URL_HCI_SERVER); where another build on this machine holds that port, on a free one that the
 * config names for the test. With the steps that the online job tests share.
 */
public class HciStandInRule extends ExternalResource {

    /**
     * Not registered as a rule of its own; after() calls its after() directly once the server has
     * stopped.
     */
    private final SettingsRule settings = new SettingsRule();
    /**
     * Public so tests can reach the running server.
     */
    public HciStandIn standIn;

    @Override
    protected void before() throws Exception {
        String server = MainConfig.instance.settings.getString("URL_HCI_SERVER", null);
        File data = new File("stubs/hci/data.json");
        try {
            // The port is the text after the last colon of the configured address; for
            // "localhost:8080" that is 8080.
            standIn = HciStandIn.start(data, Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
        } catch (BindException taken) {
            // Port 0 lets the system choose a free port, read back with port().
            standIn = HciStandIn.start(data, 0);
            settings.set("URL_HCI_SERVER", "localhost:" + standIn.port());
            settings.set("URL_CLOUD_HOST", "https://localhost:" + standIn.port() + "/cloud");
            for (String key : new String[]{"RSS_CHANNEL_LIST_URL", "NETWORKMAP_SERVER_URL", "INFO_URL", "TICKETING_WEB_LOAD_TICKETS_URL"}) {
                // Each URL has the configured address replaced by the new one, so requests to it
                // reach the same server.
                settings.set(key, MainConfig.instance.settings.getString(key, "").replace(server, "localhost:" + standIn.port()));
            }
        }
    }

    @Override
    protected void after() {
        // The server stops first, then the config keys go back to what they held before the test.
        standIn.stop();
        settings.after();
    }

    /** Runs the main looper until the condition holds (the requests run on their own threads), 30 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 20 ms sleep come to about 30 s; between sleeps, idle runs the callbacks
        // that the request threads post to the main looper.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs whatever the final check left pending; a timeout returns normally, so
        // it is the caller's later assertions that fail.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a name into the location search on top and taps the first location that it finds. */
    public static void pick(TalnolorBaseActivity activity, String typed) throws InterruptedException {
        idleUntil(() -> activity.getTopScreen() instanceof LocationSearchFragment);
        LocationSearchFragment search = (LocationSearchFragment) activity.getTopScreen();
        search.searchInput.setText(typed);
        RecyclerView list = search.getView().findViewById(R.id.list_location_results);
        // A case-insensitive match in the ROOT locale, so "Flug" matches "Flughafen"; a first row
        // from other text does not count.
        idleUntil(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.text_location_name))
                .getText().toString().toLowerCase(Locale.ROOT).contains(typed.toLowerCase(Locale.ROOT)));
        list.getChildAt(0).performClick();
        // Also stops when the activity is finishing, so a pick that closes it does not wait the
        // full 30 s.
        idleUntil(() -> activity.getTopScreen() != search || activity.isFinishing());
    }
}
