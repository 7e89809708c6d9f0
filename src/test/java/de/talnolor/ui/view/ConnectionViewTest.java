package de.talnolor.ui.view;

import static org.junit.Assert.assertTrue;

import app.config.SettingsRule;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The connection card of the favourite and active connection modules, with and without the route diagram. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionViewTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theProductsShowAsDiagramOrAsPlainList() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        assertTrue(new ConnectionView(app).productsView instanceof BarGraphProductsView);

        settings.set("OVERVIEW_SHOW_ROUTE_DIAGRAM", "0");
        assertTrue(new ConnectionView(app).productsView instanceof SimpleProductsView);
    }
}
