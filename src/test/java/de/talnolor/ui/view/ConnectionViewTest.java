/*
 * Robolectric tests that build the app's main activity and create ConnectionView cards in it,
 * while a SettingsRule switches OVERVIEW_SHOW_ROUTE_DIAGRAM between values. They check which
 * concrete type the card's productsView has. They also lay out a card before it is given any
 * connection and check that its products view then has no content height.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;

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

    /**
     * Cards read values set through this rule when they are built, so each card is created only
     * after its set call.
     */
    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theProductsShowAsDiagramOrAsPlainList() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        assertTrue(new ConnectionView(app).productsView instanceof BarGraphProductsView);

        settings.set("OVERVIEW_SHOW_ROUTE_DIAGRAM", "0");
        assertTrue(new ConnectionView(app).productsView instanceof SimpleProductsView);
    }

    /** A card laid out before its connection is set shows no products yet, as diagram and as plain list. */
    @Test
    public void aCardLaidOutBeforeItsConnectionShowsNoProducts() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        for (String diagram : new String[] {"1", "0"}) {
            settings.set("OVERVIEW_SHOW_ROUTE_DIAGRAM", diagram);
            ConnectionView card = new ConnectionView(app);
            // An exact width of 480 with an unspecified height lets the card choose its own
            // height, and layout then uses that height as measured.
            card.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            card.layout(0, 0, 480, card.getMeasuredHeight());

            // A height equal to the padding sum means zero content height. For example, padding of
            // 8 at the top and 8 at the bottom must give a height of exactly 16.
            assertEquals(card.productsView.getPaddingTop() + card.productsView.getPaddingBottom(), card.productsView.getHeight());
        }
    }
}
