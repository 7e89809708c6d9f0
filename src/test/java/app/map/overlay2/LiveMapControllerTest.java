/*
 * Opens the live map from the drawer and polls until its LiveMapController holds markers. It
 * compares those markers with the map component's journey markers and checks each direction
 * against the known stop names. It then taps the journey markers one by one until a JourneyFlyout
 * shows, reads the line name from the flyout, and follows its journey-details button to a
 * JourneyDetailsScreen whose journey must carry that name. Waits alternate real sleeps, so
 * background loading can progress, with simulated main-looper time.
 */
package app.map.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.map.flyout.JourneyFlyout;
import app.map.marker.BaseMarker;
import app.screens.JourneyDetailsScreen;

import de.talnolor.common.R;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.maps.screen.BasicMapScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import map.livemap.MarkerInfoHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The live map from its menu entry asks the HCI stand-in for the vehicles of its area
 * (JOURNEY_GEO_POS, positions computed from the timetable) and shows them as markers on the map;
 * a tapped vehicle's flyout opens its journey details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveMapControllerTest {

    /**
     * Answers the live map's vehicle request and the journey-details request.
     */
    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void theLiveMapShowsTheVehiclesOfItsArea() throws Exception {
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp app = controller.get();
        // Runs the app's start-up steps before the drawer is used.
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_livemap));
        BasicMapScreen screen = (BasicMapScreen) app.getTopScreen();
        // The screen's map selection is the live map's controller, whose markers map holds one
        // entry per vehicle.
        LiveMapController liveMap = screen.mapSelection;
        // the vehicles come once the camera has settled on the map's area (every line runs all day)
        for (int i = 0; i < 200 && liveMap.markers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(liveMap.markers.isEmpty());
        // one marker on the map for each journey (runs of one line at once too)
        assertEquals(liveMap.markers.size(), ((HaconMapComponent) screen.mapComponent).addedMarkerMapJourneys.size());
        // each heads to one of the stand-in's stops
        List<String> stops = Arrays.asList("Hauptbahnhof", "Marktplatz", "Nordbahnhof", "Rathaus", "Flughafen", "Hafen", "Uniklinik");
        for (MarkerInfoHost vehicle : liveMap.markers.values()) {
            // The failure message is the direction that was not among the known stops.
            assertTrue(vehicle.getMarkerData().overlay.getDirection(), stops.contains(vehicle.getMarkerData().overlay.getDirection()));
        }

        // a tapped vehicle shows its flyout, whose "Journey details" opens the journey's stops
        HaconMapComponent map = (HaconMapComponent) screen.mapComponent;
        // Iterates over a copy of the map's journey markers, so a change to the map during a tap
        // does not touch the loop.
        for (BaseMarker marker : new ArrayList<>(map.addedMarkerMapJourneys.values())) {
            // Projects the marker's position to view pixels; a down event and an up event 50 ms
            // later at that point form a tap.
            Point at = map.mapView.projection.geoToScreen(marker.position, null);
            long time = SystemClock.uptimeMillis();
            map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
            map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
            // Gives the tap 500 ms of looper time to open the flyout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Stops at the first tap that opened a journey's flyout; a tap that missed leaves
            // another flyout or none.
            if (screen.getCurrentFlyout() instanceof JourneyFlyout) {
                break;
            }
        }
        // The line name is read before leaving the map, so it can be compared with the details
        // screen's journey.
        String line = ((TextView) screen.flyout.findViewById(R.id.view_map_flyout_train_signet)).getText().toString();
        // Looks up a shown view with the text "Journey details" in the flyout; the result is null
        // when there is none.
        View details = TalnolorAppStartTest.findShown(screen.flyout, "Journey details");
        assertTrue(details != null && details.getHeight() > 0);
        details.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        JourneyDetailsScreen journey = (JourneyDetailsScreen) app.getTopScreen();
        // The screen is on top before its stops arrive, so this waits until the adapter exists and
        // holds stops.
        HciStandInRule.idleUntil(() -> journey.journeyList.adapter != null && !journey.journeyList.adapter.stops.isEmpty());
        assertEquals(line, journey.journey.getName());
        assertTrue(journey.journeyList.adapter.stops.size() >= 3);
    }
}
