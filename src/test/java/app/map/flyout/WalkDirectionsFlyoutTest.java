/*
 * Runs the mobility map under Robolectric to check the quick walk from a stop's flyout.
 * openQuickWalk sets a last known GPS position and opens the map from the drawer. It polls until
 * the stop named Flughafen is among the map's added locations, taps it on screen, clicks its
 * flyout header and then the quick-walk button, and waits for a WalkDirectionsFlyout. The first
 * test reads that flyout's header, its directions and the walk's polyline, which must leave the
 * map once the flyout is hidden. The second test turns a marker setting on and inspects the walk's
 * start marker.
 */
package app.map.flyout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.map.MapMarker;
import app.map.MarkerAnchor;
import app.map.layer.LocationLoader;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.CustomListView;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Near a stop of the mobility map, its flyout offers the quick walk; the walk, asked from
 * the HCI stand-in, opens in the map's flyout with its directions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalkDirectionsFlyoutTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();
    @Rule public final SettingsRule settings = new SettingsRule();

    /**
     * Moves the main looper's clock in 50 ms steps and sleeps 25 ms of real time before each step,
     * so that other threads can post their results. For example, advance(1000) runs 20 steps, and
     * any value under 50 runs none.
     */
    private static void advance(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns as soon as the walk flyout shows or the wait runs out; it does not assert the
     * flyout's type, so the callers' cast is what fails if the flyout never arrives.
     */
    private static BasicMapScreen openQuickWalk() throws Exception {
        // a stop load that an earlier test's map left waiting for its result, posted to the main
        // looper as that test ended and dropped with it, holds the loaders' lock (LocationLoader.class)
        // for good: ended, as its map's pause would end it
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only LocationLoader threads are interrupted; other threads left by earlier tests
            // keep running.
            if (thread instanceof LocationLoader) {
                thread.interrupt();
            }
        }
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // the user's position, about 130 m from the airport's stop
        shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.052);
        here.setLongitude(8.571);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_mobilitymap));
        BasicMapScreen screen = (BasicMapScreen) app.getTopScreen();
        HaconMapComponent map = (HaconMapComponent) screen.mapComponent;
        Location airport = null;
        // Polls up to 400 rounds of 50 ms, which is 20 s of looper time. If no stop matches,
        // airport stays null and the projection below throws.
        for (int i = 0; i < 400 && airport == null; i++) {
            advance(50);
            for (Location stop : map.getAddedLocations()) {
                // If several stops share the name, the last one in the list is kept.
                airport = stop.getName().equals("Flughafen") ? stop : airport;
            }
        }
        // Turns the stop's geographic point into screen pixels so that the touch events land on
        // its marker.
        Point at = map.mapView.projection.geoToScreen(airport.getPoint(), null);
        long time = SystemClock.uptimeMillis();
        // The down and up events share one point and are 50 ms apart, so the map reads them as a
        // tap and not as a drag.
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        advance(1000);
        screen.flyout.findViewById(R.id.view_flyout_header_container).performClick();
        advance(1000);

        View walk = screen.flyout.findViewById(R.id.button_map_flyout_mobilitymap_quickwalk);
        assertTrue(walk.isShown() && walk.getWidth() > 0);
        walk.performClick();
        // Waits up to 240 rounds of 100 ms, which is 24 s, for the walk's answer to open its
        // flyout.
        for (int i = 0; i < 240 && !(screen.getCurrentFlyout() instanceof WalkDirectionsFlyout); i++) {
            advance(100);
        }
        return screen;
    }

    @Test
    public void theQuickWalkOfAStopsFlyoutShowsItsWalkDirections() throws Exception {
        BasicMapScreen screen = openQuickWalk();
        HaconMapComponent map = (HaconMapComponent) screen.mapComponent;
        WalkDirectionsFlyout flyout = (WalkDirectionsFlyout) screen.getCurrentFlyout();
        assertEquals("Walk to Flughafen",
                ((TextView) flyout.getHeader2().findViewById(R.id.text_line_name)).getText().toString());
        CustomListView directions = flyout.getExpandedView2().findViewById(R.id.list_walk_directions);
        assertEquals(1, directions.adapter.getCount());
        // the walk of about 130 m reads its metres
        String infos = ((TextView) flyout.getHeader2().findViewById(R.id.text_connection_travel_infos)).getText().toString();
        // The pattern needs the text to end in ", " and a three-digit number starting with 1, then
        // " m", so it matches any walk from 100 to 199 m.
        assertTrue(infos, infos.matches(".*, 1\\d\\d m"));
        // the walk's line on the map has a visible colour
        assertEquals(1, map.addedPolylineMap.size());
        // An alpha above zero means the line's paint is not fully transparent.
        assertTrue(Color.alpha(map.addedPolylineMap.values().iterator().next().polyline.linePaint.getColor()) > 0);
        // the walk's flyout closed, its line leaves the map
        screen.hideFlyout();
        advance(1000);
        // The line must be gone one simulated second after the flyout is hidden.
        assertTrue(map.addedPolylineMap.isEmpty());
    }

    @Test
    public void withTheLocationMarkerOnTopTheWalksStartMarkerShowsItsIconOverTheMarker() throws Exception {
        settings.set("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", "1");
        HaconMapComponent map = (HaconMapComponent) openQuickWalk().mapComponent;
        int starts = 0;
        for (List<MapMarker> markers : map.addedMapDataLocations.values()) {
            for (MapMarker marker : markers) {
                if (marker.anchor == MarkerAnchor.START) {
                    starts++;
                    // drawn last, the walk's icon lies over the product marker
                    String drawn = shadowOf(marker.icon).getDescription();
                    // The (?s) flag lets the dots match line breaks. The icon's description must
                    // name the product marker before the walk icon, which is the order they are
                    // drawn in.
                    assertTrue(drawn, drawn.matches("(?s).*haf_map_marker_prod_a.*haf_prod_walk.*"));
                }
            }
        }
        assertEquals(1, starts);
    }
}
