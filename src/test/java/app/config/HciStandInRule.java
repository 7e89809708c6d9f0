package app.config;

import de.talnolor.app.MainConfig;

import hci.HciStandIn;

import java.io.File;
import java.net.BindException;

import org.junit.rules.ExternalResource;

/**
 * Runs the HCI server's stand-in (stubs/hci) for one test on the port that the app's config names
 * (URL_HCI_SERVER); where another build on this machine holds that port, on a free one that the
 * config names for the test.
 */
public class HciStandInRule extends ExternalResource {

    private final SettingsRule settings = new SettingsRule();
    public HciStandIn standIn;

    @Override
    protected void before() throws Exception {
        String server = MainConfig.instance.settings.getString("URL_HCI_SERVER", null);
        File data = new File("stubs/hci/data.json");
        try {
            standIn = HciStandIn.start(data, Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
        } catch (BindException taken) {
            standIn = HciStandIn.start(data, 0);
            settings.set("URL_HCI_SERVER", "localhost:" + standIn.port());
            settings.set("URL_CLOUD_HOST", "https://localhost:" + standIn.port() + "/cloud");
        }
    }

    @Override
    protected void after() {
        standIn.stop();
        settings.after();
    }
}
