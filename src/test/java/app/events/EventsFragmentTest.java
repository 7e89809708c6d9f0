package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.events.EventView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job #33: the launcher's ACTION_SHOW_EVENTS opens the events screen, whose load task asks the HCI
 * stand-in for the day's events (LOC_GEO_POS): the book fair at Rathaus at 09:00 and the jazz
 * evening at Marktplatz at 20:00 of its data, one view each in the order of their time.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsFragmentTest {

    @Rule
    public final SettingsRule settings = new SettingsRule();

    @Rule
    public final HciStandInRule server = new HciStandInRule();

    @Test
    public void theLauncherOpensTheEventsAndListsTheLoadedOnes() throws Exception {
        // the filter bar's groups would be asked from the server first
        settings.set("EVENT_CATEGORY_FILTER_ENABLED", "0");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();

        activity.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_EVENTS"));
        assertTrue(activity.handleIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof EventsFragment);
        EventsFragment screen = (EventsFragment) activity.getTopScreen();

        // the load task runs on a background thread and ends on the main one
        HciStandInRule.idleUntil(() -> screen.lookupResult != null);
        List<String> names = new ArrayList<>();
        collectEvents(screen.eventList, names);
        assertEquals(List.of("Book fair", "Jazz evening"), names);
    }

    private static void collectEvents(ViewGroup group, List<String> names) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EventView) {
                names.add(((EventView) child).mNameView.getText().toString());
            } else if (child instanceof ViewGroup) {
                collectEvents((ViewGroup) child, names);
            }
        }
    }
}
