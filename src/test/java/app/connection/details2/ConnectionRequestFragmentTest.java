package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import android.view.View;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.push.DateTime;
import app.screens.LocationSearchFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.OptionDescriptionView;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionRequestFragmentTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    /**
     * On a fresh start the planner shows its start and target fields, empty, to be tapped, and
     * the time chosen in the time dialog (arrival, "+30 min") stays on the form.
     */
    @Test
    public void theRequestFormShowsItsFieldsAndKeepsAChosenTime() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionRequestManager.setRequest(new JourneyRequest(null, null, null));
        TalnolorAppStartTest.runStartUp(activity);
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        View form = activity.getTopScreen().getView();

        for (int id : new int[]{R.id.input_start, R.id.input_target}) {
            TextView input = form.findViewById(id);
            assertTrue(input.isShown() && input.getWidth() > 0 && input.getHeight() > 0);
            assertEquals("", input.getText().toString());
            assertTrue(input.getHint().length() > 0);
        }
        // the options' description in its one line, after its label
        OptionDescriptionView options = form.findViewById(R.id.options_description);
        String description = options.descriptionView.getText().toString();
        assertTrue(description, options.isShown() && options.descriptionText.length() > 0 && description.endsWith(": " + options.descriptionText));
        assertFalse(form.findViewById(R.id.button_options_complex).isShown());
        assertEquals("Options: none", description);

        // the time dialog: arrival, 30 minutes later
        DateTimeButton time = form.findViewById(R.id.button_datetime);
        time.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_arrival).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_datetime_forward_2).performClick();
        ShadowLooper.idleMainLooper();
        DateTime chosen = ConnectionRequestManager.INSTANCE.getResult().requestTime;
        assertTrue(Math.abs(chosen.getMinutes() - new DateTime().getMinutes() - 30) <= 1);
        ShadowLooper.idleMainLooper();
        assertEquals(chosen, ConnectionRequestManager.INSTANCE.getResult().requestTime);
        // the button reads the arrival, the date and the chosen time
        String shown = time.dateTimeText.getText().toString();
        assertTrue(shown, shown.startsWith("arr. ") && shown.endsWith(", " + UiHelpers.formatTime(activity, chosen)));
    }

    /** A live search intent opens the planner under its own tag and the trips of the request it carries. */
    @Test
    public void aLiveSearchIntentListsTheTripsOfItsRequest() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        String params = new JourneyRequest(new Location("Flughafen"), new Location("Marktplatz"), null).buildQuery(0x18);
        activity.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_LIVESEARCH")
                .putExtra("de.talnolor.android.EXTRA_REQUESTPARAMS", params.getBytes(StandardCharsets.UTF_8)));
        assertTrue(activity.handleIntent());
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionOverviewScreen
                && ((ConnectionOverviewScreen) activity.getTopScreen()).searchResult != null);

        assertTrue(ConnectionRequestManager.INSTANCE.getResult().sotRequest);
        // the search runs at once: its overview stands on the form and lists the S 1's trips
        assertTrue(activity.getScreenStack("livesearch").get(0) instanceof ConnectionRequestFragment);
        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) activity.getScreenStack("livesearch").peek();
        assertEquals(3, overview.connectionList.getChildCount());
        assertEquals("S 1", text(overview.connectionList.getChildAt(0), R.id.text_connection_products));
    }

    /** A tap on the start field opens the location search with its input and result list. */
    @Test
    public void theStartFieldOpensTheLocationSearch() {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        ConnectionRequestManager.setRequest(new JourneyRequest(new Location("Nordbahnhof"), null, null));
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        ConnectionRequestFragment form = (ConnectionRequestFragment) activity.getScreenStack("connection").peek();

        form.getView().findViewById(R.id.input_start).performClick();
        ShadowLooper.idleMainLooper();
        LocationSearchFragment search = (LocationSearchFragment) activity.getScreenStack("connection").peek();
        assertEquals("Nordbahnhof", search.searchInput.getText().toString());
    }
    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * Start and target picked in the location search, the form's search asks the HCI
     * stand-in and the overview lists its trips: in its data the S 1 leaves Flughafen every 20
     * minutes and reaches Marktplatz 16 minutes later, and nothing else is as fast.
     */
    @Test
    public void theSearchOfTheFormListsTheTripsOfTheTimetable() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionOverviewScreen overview = searchTrip(activity, "Flug", "Markt");

        assertEquals("Flughafen", ((TextView) overview.getView().findViewById(R.id.text_start)).getText().toString());
        assertEquals("Marktplatz", ((TextView) overview.getView().findViewById(R.id.text_target)).getText().toString());
        assertEquals(3, overview.connectionList.getChildCount());
        assertTrue("the overview lays out its rows", overview.connectionList.getChildAt(0).getHeight() > 0);
        assertFalse("the loading bar is gone once the rows are listed", overview.loadingBar.isShown());
        // no alert is set up and the penalty editor is off: none of their controls shows
        for (int id : new int[]{R.id.button_push_interval_setup, R.id.button_push_ov_pausetoday, R.id.button_push_ov_modify,
                R.id.switch_push_pause_today, R.id.seek_overlap_editor, R.id.switch_signets_use_full_width}) {
            View control = overview.getView().findViewById(id);
            assertTrue(control == null || !control.isShown());
        }
        int previous = -1;
        for (int i = 0; i < 3; i++) {
            View row = overview.connectionList.getChildAt(i);
            assertEquals("S 1", text(row, R.id.text_connection_products));
            assertEquals("16 min", text(row, R.id.text_connection_duration));
            int departure = minutes(text(row, R.id.stoptime_departure));
            assertEquals(departure + 16, minutes(text(row, R.id.stoptime_arrival)) + (departure + 16 >= 1440 ? 1440 : 0));
            assertEquals(0, departure % 20);
            assertTrue(previous < 0 || (departure - previous + 1440) % 1440 == 20);
            previous = departure;
        }

        // Later and earlier (shown once the search has ended) add the next and the previous trips
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int first = minutes(text(overview.connectionList.getChildAt(0), R.id.stoptime_departure));
        for (View button : new View[]{overview.laterButton, overview.earlierButton}) {
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            int count = overview.connectionList.getChildCount();
            button.performClick();
            HciStandInRule.idleUntil(() -> overview.connectionList.getChildCount() > count);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // in time order: the earlier trips first, then the first page, then the later trips
        assertEquals(9, overview.connectionList.getChildCount());
        assertEquals((first + 1440 - 60) % 1440, minutes(text(overview.connectionList.getChildAt(0), R.id.stoptime_departure)));
        assertEquals(first, minutes(text(overview.connectionList.getChildAt(3), R.id.stoptime_departure)));
        assertEquals((previous + 20) % 1440, minutes(text(overview.connectionList.getChildAt(6), R.id.stoptime_departure)));
    }

    /** "Now" under the list searches again from the current time; the loading ends on the new rows. */
    @Test
    public void nowUnderTheListSearchesAgain() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionOverviewScreen overview = searchTrip(activity, "Uniklinik", "Hafen");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Object first = overview.searchResult;
        assertTrue(overview.nowButton.isShown() && overview.nowButton.getWidth() > 0 && overview.nowButton.getHeight() > 0);

        overview.nowButton.performClick();
        HciStandInRule.idleUntil(() -> overview.searchResult != first && overview.searchResult != null && !overview.searching);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("a new search ran", overview.searchResult != first && overview.searchResult.getCount() > 0);
        assertEquals(overview.searchResult.getCount(), overview.connectionList.getChildCount());
        assertFalse(overview.swipeRefreshLayout.isRefreshing());
        assertTrue(overview.laterButton.isEnabled());
    }

    /** With the connections in groups, the form's search starts once both stops are picked; its loading bar goes with its answer. */
    @Test
    public void aGroupedSearchEndsItsLoading() throws Exception {
        settings.set("CONNECTION_GROUP_MODE", "TABBED_GROUPS");
        settings.set("SEARCH_TRIGGER", "ANY_INPUT");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        View form = activity.getTopScreen().getView();
        form.findViewById(R.id.input_start).performClick();
        HciStandInRule.pick(activity, "Flug");
        form.findViewById(R.id.input_target).performClick();
        HciStandInRule.pick(activity, "Markt");
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionOverviewScreen
                && ((ConnectionOverviewScreen) activity.getTopScreen()).searchResult != null);

        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) activity.getTopScreen();
        assertTrue(overview.groupedConnections != null && !overview.searching);
        assertFalse(overview.loadingBar.isShown());
    }

    /** A stop that the server doesn't know (kept from an earlier request) is answered with an error that the overview shows. */
    @Test
    public void aStopThatTheServerDoesNotKnowIsShownAsAnError() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        ConnectionRequestManager.setRequest(new JourneyRequest(new Location("Nowhere"), new Location("Marktplatz"), null));
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        activity.getTopScreen().getView().findViewById(R.id.connection_request_header).findViewById(R.id.button_search_default).performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionOverviewScreen
                && ((ConnectionOverviewScreen) activity.getTopScreen()).connectionList.getChildAt(0) instanceof EmptyAdapterView
                && ((EmptyAdapterView) ((ConnectionOverviewScreen) activity.getTopScreen()).connectionList.getChildAt(0)).emptyTextView.length() > 0);

        // the list holds the answer's error text in place of the trips
        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) activity.getTopScreen();
        assertEquals(1, overview.connectionList.getChildCount());
        EmptyAdapterView empty = (EmptyAdapterView) overview.connectionList.getChildAt(0);
        assertEquals("Unknown location: Nowhere", empty.emptyTextView.getText().toString());
        assertEquals(View.VISIBLE, empty.emptyTextView.getVisibility());
    }

    /**
     * Opens the planner from the app's start, picks start and target by the typed names in the
     * location search and starts the search: the overview of the stand-in's answer.
     */
    public static ConnectionOverviewScreen searchTrip(TalnolorApp activity, String from, String to) throws Exception {
        TalnolorAppStartTest.runStartUp(activity);
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        View form = activity.getTopScreen().getView();
        form.findViewById(R.id.input_start).performClick();
        HciStandInRule.pick(activity, from);
        form.findViewById(R.id.input_target).performClick();
        HciStandInRule.pick(activity, to);
        form.findViewById(R.id.connection_request_header).findViewById(R.id.button_search_default).performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionOverviewScreen
                && ((ConnectionOverviewScreen) activity.getTopScreen()).searchResult != null
                && ((ConnectionOverviewScreen) activity.getTopScreen()).connectionList.getChildCount()
                        == ((ConnectionOverviewScreen) activity.getTopScreen()).searchResult.getCount()
                && ((ConnectionOverviewScreen) activity.getTopScreen()).connectionList.getChildAt(0).getHeight() > 0);
        return (ConnectionOverviewScreen) activity.getTopScreen();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The minutes of the day of a time shown as "HH:mm". */
    static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /**
     * A search without start and target, and one with the same stop as both, report the app's
     * messages (the checks run on the search's thread).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSearchWithoutStopsOrWithOneStopTwiceShowsItsInputMessage() throws InterruptedException {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        ConnectionRequestManager.setRequest(new JourneyRequest(null, null, null));
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();

        View form = activity.getTopScreen().getView();
        form.findViewById(R.id.connection_request_header).findViewById(R.id.button_search_default).performClick();
        awaitToast("Please enter a start and a destination.");

        // a finger's taps open either field's search: the target on the fresh form, the start after its pick
        for (int id : new int[]{R.id.input_target, R.id.input_start, R.id.input_start}) {
            TalnolorAppStartTest.tap(activity.getTopScreen().getView().findViewById(id));
            assertTrue(activity.getTopScreen() instanceof LocationSearchFragment);
            HciStandInRule.pick(activity, "Flug");
        }
        form.findViewById(R.id.connection_request_header).findViewById(R.id.button_search_default).performClick();
        awaitToast(activity.getString(R.string.haf_error_input_equivalent));
    }

    private static void awaitToast(String expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
