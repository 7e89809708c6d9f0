package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.push.DateTime;
import app.screens.LocationSearchFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.DateTimeButton;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionRequestFragmentTest {

    /** #1: the planner of the default main stack shows the request's stops and time, and keeps a time set later. */
    @Test
    public void theRequestFormShowsTheCurrentRequest() {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        ConnectionRequestManager.setRequest(new JourneyRequest(new Location("Nordbahnhof"), new Location("Marktplatz"), null));
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        ConnectionRequestFragment form = (ConnectionRequestFragment) activity.getScreenStack("connection").peek();

        TextView from = form.getView().findViewById(R.id.input_start);
        TextView to = form.getView().findViewById(R.id.input_target);
        DateTimeButton time = form.getView().findViewById(R.id.button_datetime);
        assertEquals("Nordbahnhof", from.getText().toString());
        assertEquals("Marktplatz", to.getText().toString());
        assertTrue(time.dateTimeText.getText().toString().contains(activity.getString(R.string.haf_date_now)));

        // a time chosen for the request stays and is shown (a change of the request no longer resets it)
        DateTime chosen = new DateTime(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 14, 30).getTime());
        JourneyRequest request = new JourneyRequest(ConnectionRequestManager.INSTANCE.getResult());
        request.setDateTime(chosen, false);
        ConnectionRequestManager.setRequest(request);
        ShadowLooper.idleMainLooper();
        assertEquals(chosen, ConnectionRequestManager.INSTANCE.getResult().requestTime);
        assertTrue(time.dateTimeText.getText().toString().contains(UiHelpers.formatTime(activity, chosen)));
    }

    /** #2: a live search intent opens the planner under its own tag and starts the search of the request it carries. */
    @Test
    public void aLiveSearchIntentStartsTheSearchOfItsRequest() {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        String params = new JourneyRequest(new Location("Nordbahnhof"), new Location("Marktplatz"), null).buildQuery(0x18);
        activity.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_LIVESEARCH")
                .putExtra("de.talnolor.android.EXTRA_REQUESTPARAMS", params.getBytes(StandardCharsets.UTF_8)));
        assertTrue(activity.handleIntent());
        ShadowLooper.idleMainLooper();

        JourneyRequest request = ConnectionRequestManager.INSTANCE.getResult();
        assertTrue(request.sotRequest);
        assertEquals("Marktplatz", request.target.getName());
        // the search runs at once: its overview stands on the form
        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) activity.getScreenStack("livesearch").peek();
        assertTrue(activity.getScreenStack("livesearch").get(0) instanceof ConnectionRequestFragment);
        assertEquals("Marktplatz", overview.connectionRequest.target.getName());
    }
    /** #16: a tap on the start field opens the location search with its input and result list. */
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
    /** #1 to #3: the search runs on its own thread and hands its result to the main thread, which opens the overview. */
    @Test
    public void theSearchOfTheFormOpensTheOverview() throws InterruptedException {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        ConnectionRequestManager.setRequest(new JourneyRequest(new Location("Nordbahnhof", 8000001, 0, 0), new Location("Marktplatz", 8000002, 0, 0), null));
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        ConnectionRequestFragment form = (ConnectionRequestFragment) activity.getScreenStack("connection").peek();

        form.presenter.startSearch(false);
        for (int i = 0; i < 50 && !(activity.getScreenStack("connection").peek() instanceof ConnectionOverviewScreen); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.getScreenStack("connection").peek() instanceof ConnectionOverviewScreen);
    }

    /** #1: a search without start and target reports the app's message (the check runs on the search's thread). */
    @Test
    public void aSearchWithoutStopsShowsTheInputMessage() throws InterruptedException {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        ConnectionRequestManager.setRequest(new JourneyRequest(null, null, null));
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.connection_request_header).findViewById(R.id.button_search_default).performClick();
        String expected = activity.getString(R.string.haf_error_input_incomplete_start_target);
        for (int i = 0; i < 50 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
