package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.config.SettingsRule;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.screens.LocationSearchFragment;
import app.search.t2.RequestParams;
import app.storage.StorageManager;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** #6: options chosen on the connection options screen are kept for the search and in its store. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionOptionsPageTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void optionsLeftOnTheScreenAreKeptAndReadBack() {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        activity.clearStackFor("calrotro_conn_options");
        ShadowLooper.idleMainLooper();
        ConnectionOptionsPage page = (ConnectionOptionsPage) activity.getScreenStack("calrotro_conn_options").peek();
        assertNotNull(page.getView());

        // a product filter is chosen on the page, then the page is left (back saves the options)
        page.getCurrentOptions().setProductsField("1100");
        page.onSaveClicked();

        assertEquals("1100", ConnectionRequestManager.INSTANCE.getResult().getProductsField());
        String stored = StorageManager.openStore("ConnectionRequest").getString("rp");
        assertEquals("1100", RequestParams.instantiate(JourneyRequest.class, stored).getProductsField());
    }

    /** The via search of the options offers no current position, also when it takes more than stations. */
    @Test
    public void theViaSearchOffersNoCurrentPosition() {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        settings.set("CONNECTION_OPTIONS_VIAS_TYPE", "ALL");
        activity.clearStackFor("calrotro_conn_options");
        ShadowLooper.idleMainLooper();
        ConnectionOptionsPage page = (ConnectionOptionsPage) activity.getScreenStack("calrotro_conn_options").peek();

        page.new ViaInputListener(false).onViaClick(0);

        LocationSearchFragment search = (LocationSearchFragment) activity.getScreenStack("calrotro_conn_options").peek();
        assertFalse(search.adapter.showCurrentPosition);
    }
}
