/*
 * Robolectric tests of the connection card, ConnectionView, which show how the
 * OVERVIEW_SHOW_ROUTE_DIAGRAM setting picks its products view and how the card sizes before a trip
 * is bound. They also check that calling setConnection again replaces the stop names and feedback
 * ratings shown. Each test first builds the TalnolorApp activity, and the trip tests then get real
 * search results through ConnectionRequestFragmentTest.searchTrip. Because those results come in
 * on their own schedule, ratings are checked only after HciStandInRule.idleUntil has waited for
 * the view state.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.connection.details2.ConnectionRequestFragmentTest;
import app.connection.request.JourneyRequest;
import app.push.ConnectionList;

import c.a.feedback.FeedbackConnectionFragment;
import c.a.feedback.FeedbackEntry;
import c.a.feedback.FeedbackRepository;

import de.talnolor.data.Location;

import de.talnolor.main.TalnolorApp;

import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The connection card of the favourite and active connection modules, with and without the route diagram. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionViewTest {

    @Rule public final SettingsRule settings = new SettingsRule();
    /**
     * As a JUnit rule it wraps every test here, including the trip searches, even though no test
     * reads the field.
     */
    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void theProductsShowAsDiagramOrAsPlainList() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // With the setting left alone, the card builds the diagram view.
        assertTrue(new ConnectionView(app).productsView instanceof BarGraphProductsView);

        settings.set("OVERVIEW_SHOW_ROUTE_DIAGRAM", "0");
        // A new card is built after the change, so this checks the view chosen for a card created
        // once the setting is "0".
        assertTrue(new ConnectionView(app).productsView instanceof SimpleProductsView);
    }

    /** A card laid out before its connection is set shows no products yet, as diagram and as plain list. */
    @Test
    public void aCardLaidOutBeforeItsConnectionShowsNoProducts() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Both values are tried, so the bar graph view and the plain list view each face the empty
        // case.
        for (String diagram : new String[] {"1", "0"}) {
            settings.set("OVERVIEW_SHOW_ROUTE_DIAGRAM", diagram);
            ConnectionView card = new ConnectionView(app);
            // The width is fixed at 480 px and the height is unspecified, so the card picks its
            // own height.
            card.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            card.layout(0, 0, 480, card.getMeasuredHeight());

            // A products view with no connection may only be as tall as its padding, which means a
            // content height of zero.
            assertEquals(card.productsView.getPaddingTop() + card.productsView.getPaddingBottom(), card.productsView.getHeight());
        }
    }

    /** A card of a trip between its own stops names none; bound again to it from a place, it names the stops. */
    @Test
    public void aCardBoundAgainFromAPlaceNamesItsStops() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionList trips = ConnectionRequestFragmentTest.searchTrip(app, "Flug", "Markt").searchResult;
        ConnectionView card = new ConnectionView(app);
        // The card is bound with the search's own request, whose end points match the trip's
        // stops, so the first stop is hidden.
        card.setConnection(trips.getSortedList(), trips.getConnectionAt(0));
        assertEquals(View.GONE, card.firstStopView.getVisibility());

        // The new request starts at a place that is not the trip's first stop, so the card now
        // names that stop, "Flughafen".
        card.setConnection(new JourneyRequest(new Location("Home"), trips.getSortedList().target, null), trips.getConnectionAt(0));
        assertEquals(View.VISIBLE, card.firstStopView.getVisibility());
        assertEquals("Flughafen", card.firstStopView.getText().toString());
        assertEquals(View.VISIBLE, card.lastStopView.getVisibility());
    }

    /** A card bound again to the next trip shows that trip's ratings (none), not the first trip's. */
    @Test
    public void aCardBoundAgainShowsTheRatingsOfItsNewTrip() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionList trips = ConnectionRequestFragmentTest.searchTrip(app, "Flug", "Markt").searchResult;
        // The key comes from the first section of trip 0, so one rated entry leads to the count
        // "(1)".
        FeedbackEntry rated = new FeedbackEntry(FeedbackConnectionFragment.getConnectionKey(trips.getConnectionAt(0).getSection(0)));
        rated.rating = 4;
        // Filling the repository cache directly gives trip 0 one rating and trip 1 an empty list.
        FeedbackRepository.getInstance().cache.put(rated.connectionId, new LinkedList<>(List.of(rated)));
        FeedbackRepository.getInstance().cache.put(FeedbackConnectionFragment.getConnectionKey(trips.getConnectionAt(1).getSection(0)), new LinkedList<>());
        ConnectionView card = new ConnectionView(app);
        card.setConnection(trips.getSortedList(), trips.getConnectionAt(0));
        // Feedback arrives asynchronously, so the check waits until the view is visible before
        // reading it.
        HciStandInRule.idleUntil(() -> card.feedbackView.getVisibility() == View.VISIBLE);
        assertEquals("(1)", card.feedbackView.resultText.getText().toString());

        card.setConnection(trips.getSortedList(), trips.getConnectionAt(1));
        // Waiting for GONE shows that trip 1's empty ratings replaced trip 0's, rather than being
        // left behind.
        HciStandInRule.idleUntil(() -> card.feedbackView.getVisibility() == View.GONE);
        assertEquals(View.GONE, card.feedbackView.getVisibility());
    }

    /** The plain product list of a trip measures with its padding, in a given width and up to a height. */
    @Test
    public void thePlainProductListMeasuresWithItsPadding() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionList trips = ConnectionRequestFragmentTest.searchTrip(app, "Flug", "Markt").searchResult;
        SimpleProductsView products = new SimpleProductsView(app);
        // The vertical padding adds up to 6 + 6 = 12, the extra height expected below.
        products.setPadding(10, 6, 10, 6);
        products.setConnection(trips.getConnectionAt(0));
        // AT_MOST 1000 caps the height without forcing it, so the list takes one row plus padding.
        products.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));

        assertEquals(480, products.getMeasuredWidth());
        assertEquals(products.rowHeight + 12, products.getMeasuredHeight());
    }
}
