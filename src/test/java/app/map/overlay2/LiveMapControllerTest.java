package app.map.overlay2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.HciStandInRule;

import de.talnolor.common.R;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.maps.screen.BasicMapScreen;

import java.time.Duration;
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
 * Job #22: the live map from its menu entry asks the HCI stand-in for the vehicles of its area
 * (JOURNEY_GEO_POS, positions computed from the timetable) and shows them as markers on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveMapControllerTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void theLiveMapShowsTheVehiclesOfItsArea() throws Exception {
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp app = controller.get();
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_livemap));
        BasicMapScreen screen = (BasicMapScreen) app.getTopScreen();
        LiveMapController liveMap = screen.mapSelection;
        // the vehicles come once the camera has settled on the map's area (every line runs all day)
        for (int i = 0; i < 200 && liveMap.markers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(liveMap.markers.isEmpty());
        assertFalse(((HaconMapComponent) screen.mapComponent).addedMarkerMapJourneys.isEmpty());
        // each heads to one of the stand-in's stops
        List<String> stops = Arrays.asList("Hauptbahnhof", "Marktplatz", "Nordbahnhof", "Rathaus", "Flughafen", "Hafen", "Uniklinik");
        for (MarkerInfoHost vehicle : liveMap.markers.values()) {
            assertTrue(vehicle.getMarkerData().overlay.getLongName2(), stops.contains(vehicle.getMarkerData().overlay.getLongName2()));
        }
    }
}
