package de.talnolor.maps.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionRequestFragment;
import app.location.tracking.HeadingTracker;
import app.map.flyout.MobilityMapLocationFlyout;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.maps.view.DefaultMapContent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The mobility map from its menu entry shows the stops of its area (asked from the HCI
 * stand-in), a tapped stop's flyout lists its departures under their products and takes it as the
 * trip's start. The traffic-news map is the same screen under its own entry and
 * configuration. Left for another screen, the map asks for no positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MobilityMapScreenTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    private static void advance(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The board rows shown in a view (a flyout's departures). */
    public static List<View> rows(View view) {
        List<View> rows = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.list_station);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.text_time) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void aTappedStopIsTakenAsTheTripsStart() throws Exception {
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp app = controller.get();
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_mobilitymap));
        BasicMapScreen screen = (BasicMapScreen) app.getTopScreen();
        HaconMapComponent map = (HaconMapComponent) screen.mapComponent;

        // the stops of the shown area (the stand-in's seven), asked as the camera settles
        for (int i = 0; i < 100 && map.getAddedLocations().size() < 7; i++) {
            advance(50);
        }
        List<String> names = new ArrayList<>();
        Location airport = null;
        for (Location stop : map.getAddedLocations()) {
            names.add(stop.getName());
            if (stop.getName().equals("Flughafen")) {
                airport = stop;
            }
        }
        assertEquals(names.toString(), 7, names.size());

        // the map's list mode lists the stations of its area, the map's mode shows the map again
        DefaultMapContent content = (DefaultMapContent) screen.mapContent;
        content.modeToggle.buttons.get(2).performClick();
        HciStandInRule.idleUntil(() -> screen.flyout.findViewById(R.id.list_map_station) != null
                && ((ListView) screen.flyout.findViewById(R.id.list_map_station)).getChildCount() > 0);
        ListView stations = screen.flyout.findViewById(R.id.list_map_station);
        TextView first = stations.getChildAt(0).findViewById(R.id.text_map_location_name);
        assertTrue(names.contains(first.getText().toString()) && first.isShown() && first.getHeight() > 0);
        assertEquals("Distances from the center of the map", ((TextView) screen.flyout.findViewById(R.id.text_distance_descr)).getText().toString());
        content.modeToggle.buttons.get(1).performClick();
        advance(1000);
        assertTrue(String.valueOf(screen.getCurrentFlyout()), screen.getCurrentFlyout() == null && content.modeToggle.isShown());

        // a tap on the airport's marker (no other stop is near it)
        Point at = map.mapView.projection.geoToScreen(airport.getPoint(), null);
        long time = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        advance(1000);
        assertEquals("Flughafen", ((MobilityMapLocationFlyout) screen.getCurrentFlyout()).location.getName());

        // its header opens the flyout with its actions
        screen.flyout.findViewById(R.id.view_flyout_header_container).performClick();
        advance(1000);
        // its departures, one row a line and direction, each with its times
        HciStandInRule.idleUntil(() -> rows(screen.flyout).size() >= 2);
        List<String> lines = new ArrayList<>();
        for (View row : rows(screen.flyout)) {
            lines.add(((TextView) row.findViewById(R.id.text_line_name)).getText() + " " + ((TextView) row.findViewById(R.id.text_direction)).getText());
            assertTrue(lines.toString(), ((TextView) row.findViewById(R.id.text_time)).getText().toString().matches(".*\\d\\d:\\d\\d.*"));
        }
        assertEquals(lines.toString(), 2, new java.util.HashSet<>(lines).size());
        assertEquals(lines.toString(), 2, lines.size());
        // the RE 5's row speaks its first time (xx:15) as it shows it
        androidx.recyclerview.widget.RecyclerView list = screen.flyout.findViewById(R.id.list_station);
        TextView times = list.getChildAt(1).findViewById(R.id.text_time);
        View described = times;
        while (described.getContentDescription() == null) {
            described = (View) described.getParent();
        }
        String spoken = android.text.format.DateFormat.getTimeFormat(app).format(new java.text.SimpleDateFormat("HH:mm").parse(times.getText().toString().trim().split("\\s+")[0]));
        assertTrue(described.getContentDescription().toString(), described.getContentDescription().toString().startsWith("Flughafen, " + spoken + ","));
        // scrolled through, each line under its product's header, no header without departures
        java.util.Map<Integer, String> shown = new java.util.TreeMap<>();
        for (int scrolls = 0; scrolls < 5; scrolls++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.text_line_name);
                if (name != null) {
                    shown.put(list.getChildAdapterPosition(list.getChildAt(i)), name.getText().toString());
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[Train, RE 5, Suburban train, S 1]", shown.values().toString());
        View asStart = screen.flyout.findViewById(R.id.button_map_flyout_mobilitymap_as_start);
        assertTrue(asStart.isShown() && asStart.getHeight() > 0);
        asStart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionRequestFragment form = (ConnectionRequestFragment) app.getTopScreen();
        assertEquals("Flughafen", ((TextView) form.getView().findViewById(R.id.input_start)).getText().toString());

        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_trafficnews));
        assertEquals("trafficnews", ((BasicMapScreen) app.getTopScreen()).mapTag);
    }

    /**
     * With the location on but no position found yet, the map asks for positions for its marker
     * and its compass while it shows; left for another screen, it asks for none, and back on it,
     * for both again.
     */
    @Test
    public void leftForAnotherScreenTheMapAsksForNoPositions() throws Exception {
        // the compass's tracker lives for the app's process: this test's own
        HeadingTracker.instance = null;
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(app);
        shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setLocationEnabled(true);

        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_mobilitymap));
        advance(2000);
        assertTrue(app.getTopScreen() instanceof BasicMapScreen);
        assertEquals(2, locationManager.getLocationUpdateListeners().size());
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_settings));
        advance(2000);
        assertEquals(0, locationManager.getLocationUpdateListeners().size());
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_mobilitymap));
        advance(2000);
        assertEquals(2, locationManager.getLocationUpdateListeners().size());
    }
}
