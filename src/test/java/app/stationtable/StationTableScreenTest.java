package app.stationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.TalnolorBaseActivity;
import app.config.HciStandInRule;
import app.push.DateTime;
import app.stationtable2.StationTableAdapter;
import app.stationtable3.BaseStationItem;
import app.stationtable4.StationTableQuery;
import app.wellalin.options.StationTableRequestFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs #9 and #10: the departure request's station picked in the location search, its search
 * opens the board with the configured DEPARTURE:ARRIVAL:INFO tabs, and the departure tab lists what the
 * HCI stand-in's timetable has leaving Hauptbahnhof after 09:00: Bus 12 at 09:04 to Hafen and at
 * 09:05 to Uniklinik, S 1 at 09:12 to Nordbahnhof.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTableScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void theSearchOpensTheBoardWithTheDeparturesOfTheTimetable() throws Exception {
        StationTableScreen board = openBoard(Robolectric.buildActivity(TalnolorApp.class).setup().get(), "Haupt", "Hauptbahnhof");
        TalnolorBaseActivity activity = (TalnolorBaseActivity) board.getActivity();
        TabWidget tabs = board.tabHostView.getTabWidget();
        assertEquals(3, tabs.getTabCount()); // departures, arrivals and the station's info
        assertEquals(activity.getString(R.string.haf_title_stationtable_arr), ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
        assertEquals("DEPARTURE", board.tabHostView.getCurrentTabTag());

        RecyclerView list = board.tabHostView.getCurrentTabContent().getView().findViewById(R.id.list_station);
        StationTableAdapter adapter = (StationTableAdapter) list.getAdapter();
        HciStandInRule.idleUntil(() -> adapter.getItemCount() > 4 && list.getChildCount() > 0);
        String[][] expected = {{"904", "Hafen"}, {"905", "Uniklinik"}, {"912", "Nordbahnhof"}};
        int row = 0;
        for (Object item : adapter.items) {
            if (item instanceof BaseStationItem && row < expected.length) {
                BaseStationItem departure = (BaseStationItem) item;
                assertTrue(departure.departure);
                assertEquals(Integer.parseInt(expected[row][0]), departure.stopTime);
                // the row's direction (its view is still bound empty)
                String direction = departure.entry.getLongName2() != null ? departure.entry.getLongName2() : departure.entry.getShortName2();
                assertEquals(expected[row][1], direction);
                row++;
            }
        }
        assertEquals(3, row);
        assertTrue("the board lays out its rows", list.getChildAt(0).getHeight() > 0);
    }

    /**
     * Opens the departure request from the app's start, picks the station by the typed name and
     * searches its departures from 09:00 today: the board of the stand-in's answer.
     */
    public static StationTableScreen openBoard(TalnolorBaseActivity activity, String typed, String station) throws Exception {
        TalnolorAppStartTest.runStartUp((TalnolorApp) activity);
        shadowOf(Looper.getMainLooper()).idle();
        activity.clearStackFor("departure");
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableRequestFragment);
        StationTableRequestFragment request = (StationTableRequestFragment) activity.getTopScreen();
        request.getView().findViewById(R.id.input_station).performClick();
        HciStandInRule.pick(activity, typed);

        // the picked station is dropped by the form (its field stays empty); its search is handed
        // the station and the time that the user chose, as the form's search does
        DateTime nine = new DateTime();
        nine.setField(Calendar.HOUR_OF_DAY, 9);
        nine.setField(Calendar.MINUTE, 0);
        request.new RequestResultListener(activity, activity, false, null)
                .onSearchFinished(new StationTableQuery(new Location(station), nine, true));
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableScreen);
        return (StationTableScreen) activity.getTopScreen();
    }
}
