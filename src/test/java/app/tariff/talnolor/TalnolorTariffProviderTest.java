package app.tariff.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.SettingsRule;
import app.http.HttpRequestTask;
import app.talnolor.convert.TariffFare;
import app.talnolor.convert.TariffFareSetImpl;
import app.talnolor.convert.TariffResult;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIClientId;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tariff / fare info (job 42): the tariff provider's load task sends one TARIFF_SEARCH frame and
 * reads the server's tariff result into fare sets; the server is a request task answering here.
 */
@RunWith(RobolectricTestRunner.class)
public class TalnolorTariffProviderTest {

    static final String RESPONSE = "{\"ver\":\"1.44\",\"lang\":\"deu\",\"svcResL\":[{\"meth\":\"EvvoBex\",\"err\":\"OK\",\"res\":{\"common\":{},"
            + "\"trfRes\":{\"trfCtxRecon\":\"RECON_1\",\"totalPrice\":{\"amount\":280,\"currency\":\"EUR\",\"suffix\":\"2,80 EUR\"},"
            + "\"fareSetL\":[{\"name\":\"Einzelfahrt\",\"desc\":\"Zone A\",\"fareL\":["
            + "{\"name\":\"Erwachsene\",\"isFromPrice\":true,\"price\":{\"amount\":280}},{\"name\":\"Kinder\",\"price\":{\"amount\":140}}]}]}}}]}";

    static class Server extends HttpRequestTask {
        String url;

        Server(Context context) {
            super(context);
        }

        @Override
        public byte[] requestWithHeaders(String url, Hashtable<String, String> headers) {
            this.url = url;
            return RESPONSE.getBytes(StandardCharsets.UTF_8);
        }
    }

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void aTariffSearchIsSentAndItsFaresAreRead() throws Exception {
        settings.set("HCI_AUTH_AID", "test");
        settings.set("HCI_CLIENT_ID", HCIClientId.values()[0].toString());
        Context context = RuntimeEnvironment.getApplication();
        TalnolorTariffProvider provider = new TalnolorTariffProvider(context);
        TalnolorTariffProvider.TariffLoadTask task = provider.new TariffLoadTask(
                new TariffRequestParams(new Location("Hauptbahnhof"), new Location("Markt"), null, "CTX_A"));
        Server server = new Server(context);
        task.context = server;

        TariffResult result = (TariffResult) task.doInBackground();

        assertTrue(server.url, server.url.contains("\"meth\":\"EvvoBex\""));
        assertTrue(server.url, server.url.contains("\"trfCtx\":\"CTX_A\""));
        assertTrue(server.url, server.url.contains("Hauptbahnhof") && server.url.contains("Markt"));
        assertEquals("RECON_1", result.query);
        assertEquals("2,80 EUR", result.totalPrice.getFormatted());
        assertEquals(1, result.fareSets.size());
        TariffFareSetImpl fareSet = (TariffFareSetImpl) result.fareSets.get(0);
        assertEquals("Einzelfahrt", fareSet.getName());
        assertEquals("Zone A", fareSet.getDescription());
        assertEquals(2, fareSet.fares.size());
        assertTrue(((TariffFare) fareSet.fares.get(0)).fromPrice);
    }
}
