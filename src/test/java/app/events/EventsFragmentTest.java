package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import app.config.HciStandInRule;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.events.EventView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The events entry lists the day's events that the HCI stand-in gives (LOC_GEO_POS with
 * events), in the order of their time; a tapped event opens its details, whose map button shows it on
 * a map; Back returns to the details. The list's filter offers the events' groups and shows a picked
 * group's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventsFragmentTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    /**
     * Depth-first walk that appends each EventView in child order and does not look inside an
     * EventView, so the collected order is the on-screen order and a row nested in a wrapper
     * layout still counts.
     */
    private static void collectEvents(ViewGroup group, List<EventView> events) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EventView) {
                events.add((EventView) child);
            } else if (child instanceof ViewGroup) {
                collectEvents((ViewGroup) child, events);
            }
        }
    }

    @Test
    public void theEventsEntryListsTheDaysEventsAndOpensOne() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_events));
        EventsFragment screen = (EventsFragment) app.getTopScreen();
        List<EventView> events = new ArrayList<>();
        HciStandInRule.idleUntil(() -> {
            events.clear();
            collectEvents(screen.eventList, events);
            return events.size() == 2;
        });
        List<String> names = new ArrayList<>();
        for (EventView event : events) {
            names.add(event.mNameView.getText().toString());
        }
        // The expected order is the rows' top-to-bottom order as collectEvents gathers them, so
        // this checks the sorting as laid out.
        assertEquals(List.of("Book fair", "Jazz evening"), names);

        // A height above zero shows the row was laid out, so the click acts on a row a user could
        // see.
        assertTrue(events.get(0).getHeight() > 0);
        events.get(0).performClick();
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof EventDetailsFragment);
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof EventDetailsFragment);
        // its details load the event's page, which the server serves
        String page = shadowOf((WebView) app.getTopScreen().getView().findViewById(R.id.container)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(page, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Book fair</h1>"));
        }

        // its map button, which says so, shows the event on a map
        EventDetailsFragment details = (EventDetailsFragment) app.getTopScreen();
        // This id comes from a different R class than the other ids in the test.
        View mapButton = details.getView().findViewById(de.talnolor.android.R.id.detail_map_button);
        assertTrue(String.valueOf(mapButton), mapButton instanceof Button);
        assertEquals(app.getString(R.string.haf_show_map), ((Button) mapButton).getText().toString());
        assertTrue(mapButton.getWidth() > 0 && mapButton.getHeight() > 0);
        TalnolorAppStartTest.tap(mapButton);
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof BasicMapScreen);
        // The details fragment keeps the map screen it opened; being the same instance as the top
        // screen shows the tap opened exactly that map.
        assertTrue(details.mapScreen != null && details.mapScreen == app.getTopScreen());

        // Back from the map returns to the event's details
        app.onBackPressed();
        // Idling the main looper runs the posted back navigation before the top screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() == details);
        // The stack name still being "events" shows that Back stayed within the events stack.
        assertEquals("events", app.currentStackName);

        // back on the list, its filter offers the events' groups; a picked group leaves its events
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.filterButton.isShown() && screen.filterButton.getWidth() > 0);
        screen.filterButton.performClick();
        // The filter bar fills asynchronously, so the test waits for one group label before it
        // checks for the other.
        HciStandInRule.idleUntil(() -> TalnolorAppStartTest.findShown(screen.filterBar, "Music") != null);
        assertTrue(TalnolorAppStartTest.findShown(screen.filterBar, "Fair") != null);
        View music = TalnolorAppStartTest.findShown(screen.filterBar, "Music");
        assertTrue(music.getHeight() > 0);
        music.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rescanned from an empty list after the filter; one remaining row shows the other group's
        // event was dropped.
        events.clear();
        collectEvents(screen.eventList, events);
        assertEquals(1, events.size());
        assertEquals("Jazz evening", events.get(0).mNameView.getText().toString());
    }
}
