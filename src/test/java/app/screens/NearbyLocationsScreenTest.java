/*
 * Drives the app from its start to the trip planner's start field, then into the location search
 * and its nearby entry, which is clicked twice: first without location permission, then with
 * permission and a simulated GPS fix. HciStandInRule supplies the server answers, and idleUntil
 * keeps running the main looper until each awaited screen or view appears. The list helper finds
 * the nearby list on whichever screen is on top, so the wait conditions can call it before that
 * screen is built.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Current position / nearby stops: the location search's nearby entry lists the stops
 * that the HCI stand-in finds around the device's position (LocGeoPos), nearest first: from
 * 50.1100 N 8.6800 E Marktplatz (181 m), Rathaus, Hauptbahnhof and Nordbahnhof of its data; without
 * the location permission it asks for it in a snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyLocationsScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void theStopsAroundThePositionAreListed() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        // Runs the tasks posted during start-up so the planner screen is on top before its start
        // field is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // the planner's start field, then the search's second entry: the stops nearby
        activity.getTopScreen().getView().findViewById(R.id.input_start).performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof LocationSearchFragment);
        RecyclerView entries = activity.getTopScreen().getView().findViewById(R.id.list_location_results);
        // At least two rows are needed because the nearby entry is the row at index 1.
        HciStandInRule.idleUntil(() -> entries.getChildCount() > 1);
        // without the location permission a snackbar asks for it, its message readable
        entries.getChildAt(1).performClick();
        HciStandInRule.idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("To use your position, allow access to your location.", message.getText().toString());
        // A positive width shows the snackbar text was laid out, not just added.
        assertTrue("the message has a width", message.getWidth() > 0);

        // Both location permissions are granted on the application's shadow, so the same entry,
        // clicked again below, can read the position.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setLocationEnabled(true);
        // Android counts a fix as complete only with accuracy, wall-clock time and
        // elapsed-realtime time set, so all three are filled in.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.1100);
        fix.setLongitude(8.6800);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(fix);
        entries.getChildAt(1).performClick();
        // The null check in list guards the moments before the second search screen has a view;
        // the wait ends only at exactly four rows.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof LocationSearchFragment2 && list(activity) != null
                && list(activity).getChildCount() == 4);

        ListView list = list(activity);
        String[] names = {"Marktplatz", "Rathaus", "Hauptbahnhof", "Nordbahnhof"};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Names are compared by index, so the list must keep nearest-first order.
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.text_location_name)).getText().toString());
        }
        assertEquals("181 m", ((TextView) list.getChildAt(0).findViewById(R.id.location_distance)).getText().toString());
        assertTrue("the rows are laid out", list.getChildAt(0).getHeight() > 0);

        // back closes the list; its search does not run again for the closed screen
        LocationSearchFragment2 nearby = (LocationSearchFragment2) activity.getTopScreen();
        // Keeps the reference the screen holds now; a search finishing after back would replace
        // it.
        java.util.List<?> shown = nearby.locations;
        activity.onBackPressed();
        long until = System.currentTimeMillis() + 3000;
        // The wait ends on such a replacement or after three seconds of wall-clock time, so a
        // passing run always takes those three seconds.
        HciStandInRule.idleUntil(() -> nearby.locations != shown || System.currentTimeMillis() > until);
        assertTrue("the list is closed", activity.getTopScreen() != nearby);
        // assertSame compares identity, so any reassignment of locations after back fails, even
        // with the same stops.
        assertSame(shown, nearby.locations);
    }

    /**
     * Returns null while the top screen has no view; otherwise it returns that view's
     * list_locations lookup.
     */
    static ListView list(TalnolorApp activity) {
        return activity.getTopScreen().getView() == null ? null : activity.getTopScreen().getView().findViewById(R.id.list_locations);
    }
}
