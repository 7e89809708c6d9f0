/*
 * setUp builds the bar in an activity, records every listener callback as a string in events,
 * presets selectedTag to "home" and feeds three entries through LiveData. It then idles the main
 * looper so that the bar's observer builds the tabs. The tests check tab creation, the order of
 * callbacks on clicks, external-mode highlighting and the clearing of the selection for unknown
 * tags.
 */
package de.talnolor.ui.bottomnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.SimpleEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationBarTest {

    private BottomNavigationBar bar;
    /**
     * Entries read "selected tag", "unselected tag" or "reselected tag", so both tests can compare
     * the exact order of callbacks.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        bar = new BottomNavigationBar(activity);
        bar.setTabSelectedListener(new BottomNavigationBar.TabSelectedListener() {
            @Override
            public void onTabSelected(Context context, String tag) {
                events.add("selected " + tag);
            }

            @Override
            public void onTabUnselected(Context context, String tag) {
                events.add("unselected " + tag);
            }

            @Override
            public void onTabReselected(Context context, String tag) {
                events.add("reselected " + tag);
            }
        });
        // Set before setEntries, so the first entries update has a stored tag to select.
        bar.selectedTag = "home";
        List<NavigationMenuEntry> entries = Arrays.asList(
                new SimpleEntry("home", 0, 0, "Home", 0, null),
                new SimpleEntry("connection", 1, 0, "Trips", 0, null),
                new SimpleEntry("stationtable", 2, 0, "Departures", 0, null));
        bar.setEntries(new MutableLiveData<>(entries));
        // LiveData delivers to its observer on the main thread, so the tabs exist only after this
        // idle.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMenuEntriesBecomeTabsAndClicksSwitchTheScreen() {
        assertEquals(3, bar.getChildCount());
        BottomNavigationTab trips = bar.tabs.get(1);
        assertEquals("Trips", ((TextView) trips.labelView).getText().toString());
        // The stored tag is selected on the first update, without telling the listener.
        assertTrue(bar.tabs.get(0).isSelected());
        assertTrue(events.isEmpty());

        trips.performClick();
        // The first click switches to Trips; the second lands on the tab that is already selected.
        trips.performClick();

        // On a switch the newly selected tab is reported before the old one is unselected.
        assertEquals(Arrays.asList("selected connection", "unselected home", "reselected connection"), events);
        assertTrue(trips.isSelected());
        assertFalse(bar.tabs.get(0).isSelected());
    }

    @Test
    public void externalModeKeepsItsTabHighlightedAndUnknownTagsClearTheSelection() {
        bar.setExternal(true, "stationtable");
        // In external mode the highlight stays on "stationtable" while selectedTag still records
        // "connection".
        bar.selectTab("connection", false, false);
        assertTrue(bar.tabs.get(2).isSelected());
        assertFalse(bar.tabs.get(1).isSelected());
        assertEquals("connection", bar.selectedTag);

        // An unknown tag leaves selectedTag null, and neither call reaches the listener, even with
        // the second argument true.
        bar.selectTab("nowhere", true, false);
        assertNull(bar.selectedTag);
        assertTrue(events.isEmpty());
    }
}
