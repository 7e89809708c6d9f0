package de.talnolor.ui.view;

import static org.junit.Assert.assertTrue;

import app.config.AppConfig;

import de.talnolor.app.MainConfig;
import de.talnolor.main.TalnolorApp;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The connection card of the favourite and active connection modules, with and without the route diagram. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionViewTest {

    private final Hashtable<String, String> settings = ((AppConfig) MainConfig.instance.settings).values;

    @After
    public void restoreConfig() {
        settings.remove("OVERVIEW_SHOW_ROUTE_DIAGRAM");
    }

    @Test
    public void theProductsShowAsDiagramOrAsPlainList() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        assertTrue(new ConnectionView(app).productsView instanceof BarGraphProductsView);

        settings.put("OVERVIEW_SHOW_ROUTE_DIAGRAM", "0");
        assertTrue(new ConnectionView(app).productsView instanceof SimpleProductsView);
    }
}
