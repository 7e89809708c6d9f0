/*
 * Drives the departure request form to a StationTableScreen and checks its tabs and rows, once at
 * 09:00 and once around midnight. openBoard and rows are public helpers that other tests also use.
 * openBoard runs start-up, brings up the form, picks a station, sets the time and searches, and
 * returns only once more than two rows show. rows and text read the current tab's RecyclerView.
 */
package app.stationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.TalnolorBaseActivity;
import app.config.HciStandInRule;
import app.push.DateTime;
import app.screens.LineInfoScreenTest;
import app.util.SharedInstance;
import app.wellalin.options.StationTableRequestFragment;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The departure request's station picked in the location search, its search button
 * opens the board with the configured DEPARTURE:ARRIVAL:INFO tabs, and the departure tab's rows
 * show what the HCI stand-in's timetable has leaving Hauptbahnhof after 09:00: Bus 12 at 09:04 to
 * Hafen and at 09:05 to Uniklinik, S 1 at 09:12 to Nordbahnhof from platform 101 with its line's
 * message; the arrival tab
 * names the trips' origins. From 23:50 the rows keep the order of their times past midnight, and
 * their trips when scrolled.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTableScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @After
    public void realClock() {
        // Clears the stepping clock that the first test installs, so later tests do not get it.
        SharedInstance.instance = null;
    }

    @Test
    public void theSearchOpensTheBoardWithTheDeparturesOfTheTimetable() throws Exception {
        // the app's clock (app.push.DateTime's) a millisecond on at each reading: the rows keep the
        // timetable's order however the clock moves while the board sorts them
        SharedInstance.instance = new SharedInstance() {
            // Counts readings, so the first call returns the real time plus 0 ms, the second plus
            // 1 ms, and so on. The method is synchronized so that two threads never get the same
            // offset.
            long readings;

            @Override
            public synchronized long currentTimeMillis() {
                return super.currentTimeMillis() + readings++;
            }
        };
        StationTableScreen board = openBoard(Robolectric.buildActivity(TalnolorApp.class).setup().get(), "Haupt");
        TalnolorBaseActivity activity = (TalnolorBaseActivity) board.getActivity();
        TabWidget tabs = board.tabHostView.getTabWidget();
        assertEquals(3, tabs.getTabCount()); // departures, arrivals and the station's info
        assertEquals(activity.getString(R.string.haf_title_stationtable_arr), ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
        assertEquals("DEPARTURE", board.tabHostView.getCurrentTabTag());

        List<View> rows = rows(board);
        String[][] expected = {{"9:04", "Bus 12", "Hafen"}, {"9:05", "Bus 12", "Uniklinik"}, {"9:12", "S 1", "Nordbahnhof"}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.get(i);
            // Compared by suffix, since the time text may carry more before the clock time; "9:04"
            // also matches "09:04".
            assertTrue(text(row, R.id.text_stop_time), text(row, R.id.text_stop_time).endsWith(expected[i][0]));
            assertEquals(expected[i][1], text(row, R.id.text_line_name));
            assertEquals("\u2192 " + expected[i][2], text(row, R.id.text_direction));
            // A nonzero width shows that the row has been measured and laid out, not only bound.
            assertTrue("the board lays out its rows", row.findViewById(R.id.text_direction).getWidth() > 0);
        }
        assertTrue(text(rows.get(2), R.id.text_platform), text(rows.get(2), R.id.text_platform).endsWith("101"));
        // the S 1's row shows the line's message (the mapping's "WellaLinJourney" container)
        assertTrue(TalnolorAppStartTest.findShown(rows.get(2), LineInfoScreenTest.MESSAGE).getWidth() > 0);

        // the arrivals name where each trip comes from
        tabs.getChildTabViewAt(1).performClick();
        // The arrival list loads after the tab click, so the wait covers both the tab switch and
        // at least three rows.
        HciStandInRule.idleUntil(() -> "ARRIVAL".equals(board.tabHostView.getCurrentTabTag()) && rows(board).size() > 2);
        String[] origins = {"Uniklinik", "Hafen", "Flughafen"};
        for (int i = 0; i < origins.length; i++) {
            String direction = text(rows(board).get(i), R.id.text_direction);
            assertTrue(direction, direction.endsWith(origins[i]));
        }
    }

    @Test
    public void aBoardAroundMidnightListsItsRowsInTimeOrder() throws Exception {
        // from 23:50, the Bus 12 to Uniklinik left Hafen at 23:45 (its date today) and the one to
        // Hafen leaves Uniklinik at 00:00 (its date tomorrow)
        StationTableScreen board = openBoard(Robolectric.buildActivity(TalnolorApp.class).setup().get(), "Haupt", 23, 50);
        // the first rows' times and lines by their place in the list, scrolled through as a user does
        RecyclerView list = board.tabHostView.getCurrentTabContent().getView().findViewById(R.id.list_station);
        // Keyed by adapter position in a TreeMap, so values() comes out in list order whatever
        // rows were on screen when each was read.
        Map<Integer, String[]> shown = new TreeMap<>();
        // Scrolls half a list height at a time, up to 10 times, until four positions are
        // collected; each idle lets the list bind the rows that scroll in.
        for (int scrolls = 0; shown.size() < 4 && scrolls < 10; scrolls++) {
            for (View row : rows(board)) {
                shown.put(list.getChildAdapterPosition(row), new String[] {text(row, R.id.text_stop_time), text(row, R.id.text_line_name)});
            }
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String[]> first = new ArrayList<>(shown.values());
        // 23:52 and 23:59 must come before 0:04 and 0:05: times past midnight sort after the
        // earlier ones although their hour is smaller.
        String[][] expected = {{"23:52", "S 1"}, {"23:59", "S 1"}, {"0:04", "Bus 12"}, {"0:05", "Bus 12"}};
        for (int i = 0; i < expected.length; i++) {
            // Drops any "*" and the surrounding spaces so that only the clock time is compared.
            String time = first.get(i)[0].replace("*", "").trim();
            assertTrue(i + ": " + time, time.endsWith(expected[i][0]));
            assertEquals(expected[i][1], first.get(i)[1]);
        }
        // scrolled down and back up, each place in the list keeps its own trip
        for (int scrolls = 0; scrolls < 16; scrolls++) {
            // Eight half-height scrolls down, then eight back up; putIfAbsent records positions
            // seen for the first time, and a position already seen must show the same time, so a
            // row rebound with another trip fails.
            list.scrollBy(0, (scrolls < 8 ? 1 : -1) * list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
            for (View row : rows(board)) {
                String[] seen = shown.putIfAbsent(list.getChildAdapterPosition(row), new String[] {text(row, R.id.text_stop_time), text(row, R.id.text_line_name)});
                assertEquals(seen == null ? text(row, R.id.text_stop_time) : seen[0], text(row, R.id.text_stop_time));
            }
        }
    }

    /**
     * 9:00 is the hour the first test's expected rows start from.
     */
    public static StationTableScreen openBoard(TalnolorBaseActivity activity, String typed) throws Exception {
        return openBoard(activity, typed, 9, 0);
    }

    /**
     * Opens the departure request from the app's start, picks the station by the typed name, sets
     * the time today (as the form's time picker does) and taps search: the board of the stand-in's
     * answer, its departure rows laid out.
     */
    public static StationTableScreen openBoard(TalnolorBaseActivity activity, String typed, int hour, int minute) throws Exception {
        TalnolorAppStartTest.runStartUp((TalnolorApp) activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Brings the departure request form to the top of the screen stack.
        activity.clearStackFor("departure");
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableRequestFragment);
        StationTableRequestFragment request = (StationTableRequestFragment) activity.getTopScreen();
        request.getView().findViewById(R.id.input_station).performClick();
        HciStandInRule.pick(activity, typed);

        // Only the hour and minute are changed on a new DateTime, so the date stays today.
        DateTime time = new DateTime();
        time.setField(Calendar.HOUR_OF_DAY, hour);
        time.setField(Calendar.MINUTE, minute);
        request.requestModel.setDateTime(time);
        request.getView().findViewById(R.id.button_search_default).performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableScreen
                && rows((StationTableScreen) activity.getTopScreen()).size() > 2);
        return (StationTableScreen) activity.getTopScreen();
    }

    /** The departure rows that the board's current tab shows. */
    public static List<View> rows(StationTableScreen board) {
        List<View> rows = new ArrayList<>();
        // Returns an empty list while the tab or its list does not exist yet, so idleUntil
        // conditions can call it before the board has loaded.
        View tab = board.tabHostView.getCurrentTabContent() != null ? board.tabHostView.getCurrentTabContent().getView() : null;
        RecyclerView list = tab != null ? tab.findViewById(R.id.list_station) : null;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Only children that have a direction view count as rows; other items in the list are
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.text_direction) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Casts to TextView; a row without that id gives a null view and throws NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
