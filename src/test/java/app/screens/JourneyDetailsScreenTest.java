package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.push.StopInfo;
import app.trainsearch.screen.TrainSearchRequestScreenTest;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job #12: a train of the train search opens its journey details, which the HCI stand-in answers
 * (JourneyDetails): the RE 5 from Hauptbahnhof calls at Hafen 8 and at Flughafen 25 minutes later.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aTrainOpensItsStops() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ListView list = TrainSearchRequestScreenTest.searchTrains(activity, "RE 5");
        int row = 0;
        while (!((TextView) list.getChildAt(row).findViewById(de.talnolor.android.R.id.text_journey_description)).getText().toString().startsWith("Hauptbahnhof")) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof JourneyDetailsScreen
                && !((JourneyDetailsScreen) activity.getTopScreen()).journeyList.loading);

        JourneyDetailsScreen screen = (JourneyDetailsScreen) activity.getTopScreen();
        String[] names = {"Hauptbahnhof", "Hafen", "Flughafen"};
        int[] after = {0, 8, 25};
        assertEquals(3, screen.journeyList.adapter.stops.size());
        int start = minutes(screen.journeyList.adapter.stops.get(0).stop.getPlannedIndex());
        for (int i = 0; i < 3; i++) {
            StopInfo stop = screen.journeyList.adapter.stops.get(i).stop;
            assertEquals(names[i], stop.getLocation().getName());
            assertEquals(start + after[i], minutes(i == 0 ? stop.getPlannedIndex() : stop.getStopType()));
        }
        assertTrue("the stops are laid out", screen.journeyList.recyclerView.getChildAt(1).getHeight() > 0);
        assertEquals("Hauptbahnhof", ((TextView) screen.getView().findViewById(de.talnolor.common.R.id.text_start)).getText().toString());
        assertEquals("Flughafen", ((TextView) screen.getView().findViewById(de.talnolor.common.R.id.text_target)).getText().toString());
    }

    /** The minutes of a time hhmm (a day later adds 2400). */
    static int minutes(int time) {
        return time / 100 * 60 + time % 100;
    }
}
