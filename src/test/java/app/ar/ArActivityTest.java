/*
 * Drives the app from launch into the augmented-reality view under Robolectric and checks the
 * stations it lists and the departure panel of the station it selects. Shadows grant location and
 * camera permissions, enable GPS with a fixed last-known fix, and register a magnetic and an
 * acceleration sensor before the start-up runs and the drawer opens the mobility map. The AR
 * activity is built by hand from the intent the map's toggle started. Two polling loops then draw
 * the decor view onto a bitmap and advance the main looper, because the data arrives from the
 * HciStandInRule server on other threads.
 */
package app.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config.HciStandInRule;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.DefaultMapContent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

/**
 * The mobility map's AR choice opens the augmented-reality view (on a device with a
 * compass, a position and the camera allowed), which lists the stations near the position that the
 * HCI stand-in names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArActivityTest {

    /**
     * Started and stopped around the test; the four station names and the departures asserted
     * below come from its data file.
     */
    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void theArChoiceOpensTheViewOfTheNearbyStations() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Granted on the shadow application before the start-up and the map ask for them, so no
        // permission dialog is involved.
        shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is stamped with the current time and 10 m accuracy, so it is as recent as the
        // test run itself.
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.108);
        here.setLongitude(8.665);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without these calls the shadow SensorManager reports no sensor of either type.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // runStartUp and tapDrawerEntry are shared helpers of TalnolorAppStartTest that finish the
        // launch and open the drawer entry named by the string resource.
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_mobilitymap));

        // the map's mode toggle: AR first, then the map
        View ar = ((DefaultMapContent) ((BasicMapScreen) app.getTopScreen()).mapContent).modeToggle.buttons.get(0);
        // The toggle must be visible and laid out with a width, so the click models a tap a user
        // could actually make.
        assertEquals(true, ar.isShown() && ar.getWidth() > 0);
        ar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started activities, so the intent is taken from the shadow and
        // its activity is built and resumed here.
        Intent started = shadowOf(app).getNextStartedActivity();
        ArActivity view = Robolectric.buildActivity(ArActivity.class, started).setup().get();
        // its stations are asked once the horizon is drawn and the position is known
        View window = view.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so draw renders the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 rounds; each sleeps 25 ms of real time for the request threads and advances
        // the looper by 50 ms, so the wait ends after about 2.5 s even if no station arrives.
        for (int i = 0; i < 100 && view.stations.isEmpty(); i++) {
            window.draw(canvas);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        List<String> names = new ArrayList<>();
        for (ArStation station : view.stations) {
            names.add(station.location.getName());
        }
        // Sorted because the order of the stations is not part of what is checked.
        Collections.sort(names);
        assertEquals(Arrays.asList("Hauptbahnhof", "Marktplatz", "Rathaus", "Uniklinik"), names);

        // the station ahead is selected as the view updates, its departures name their directions
        for (int i = 0; i < 200 && (view.selectedItem == null || view.departureList.getAdapter() == null || view.departureList.getAdapter().getCount() == 0); i++) {
            window.draw(canvas);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ArStation tapped = view.selectedItem;
        // its panel: how far it is and how long the walk takes
        String distance = view.distanceView.getText().toString();
        // The panel text must look like "350 m | 5 min": a whole number of metres, a bar, then
        // whole minutes.
        assertTrue(distance, distance.matches("\\d+ m \\| \\d+ min"));
        List<String> directions = new ArrayList<>();
        for (int i = 0; i < view.departureList.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            View row = view.departureList.getAdapter().getView(i, null, view.departureList);
            directions.add(((TextView) row.findViewById(R.id.dep_direction)).getText().toString());
        }
        // At least one direction, none empty, and none equal to the selected station's own name.
        assertTrue(directions.toString(), !directions.isEmpty() && !directions.contains(tapped.location.getName()) && !directions.contains(""));
    }
}
