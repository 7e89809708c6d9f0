/*
 * Starts StopPickerActivity with ACTION_GET_STOP as another app would and checks its result in
 * three runs. A station chosen from the search returns RESULT_OK with its name, id and coordinates
 * as extras. An address passed to the search's selection handler cancels with no extras, and Back
 * without a choice also cancels. pick() does the shared start-up and waits until the
 * LocationSearchFragment's input is visible.
 */
package app.widget3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.config.HciStandInRule;
import app.screens.LocationSearchFragment;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another app asks for a stop; the picked station comes back as the activity result. */
/**
 * Another app asks for a stop (ACTION_GET_STOP); the user types a name into the location
 * search and picks the HCI stand-in's stop, which is handed back; a picked address is no stop and
 * cancels, as does Back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StopPickerActivityTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aPickedStationIsReturnedAndAnythingElseCancels() throws Exception {
        StopPickerActivity activity = pick(null);
        HciStandInRule.pick(activity, "Haupt");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // stubs/hci/data.json
        assertEquals("Hauptbahnhof", result.getStringExtra("station.name"));
        // Id and coordinates come back as int extras; the default 0 makes a missing extra fail.
        assertEquals(8000001, result.getIntExtra("station.id", 0));
        assertEquals(8662000, result.getIntExtra("station.geo.x", 0));
        assertEquals(50107000, result.getIntExtra("station.geo.y", 0));

        // an address is no stop
        activity = pick("Stop");
        Location address = new Location("Musterstraße 1", 8663000, 50107000);
        // Type 2 makes the location an address rather than a station.
        address.setType(2);
        // Calls the selection handler directly, as if the user had chosen this address from the
        // list.
        LocationSearchFragment.handleLocationSelected((LocationSearchFragment) activity.getTopScreen(), address);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A cancelled result carries an intent without extras.
        assertTrue(shadowOf(activity).getResultIntent().getExtras() == null);

        // Back without a choice cancels too
        activity = pick(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** The activity as the system starts it for the other app's intent, its search input on the screen. */
    private static StopPickerActivity pick(String title) throws Exception {
        // A null title puts a null "showtitle" extra in the intent.
        Intent intent = new Intent("de.talnolor.android.ACTION_GET_STOP").putExtra("showtitle", title);
        StopPickerActivity activity = Robolectric.buildActivity(StopPickerActivity.class, intent).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        // The search screen appears only after start-up, so the wait comes before the cast.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof LocationSearchFragment);
        View input = ((LocationSearchFragment) activity.getTopScreen()).searchInput;
        // Checks that the input is shown and has a size, so searches are typed into a field the
        // user can see.
        assertTrue(input.isShown() && input.getWidth() > 0 && input.getHeight() > 0);
        return activity;
    }
}
