package app.widget3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.screens.LocationSearchFragment;

import de.talnolor.data.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #62: another app asks for a stop; the picked station comes back as the activity result. */
@RunWith(RobolectricTestRunner.class)
public class StopPickerActivityTest {

    @Test
    public void aPickedStationIsReturnedAndAnythingElseCancels() {
        StopPickerActivity activity = pick(null);
        Location station = new Location("Hauptbahnhof", 8000105, 8663785, 50107149);
        LocationSearchFragment.handleLocationSelected((LocationSearchFragment) activity.getTopScreen(), station);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Hauptbahnhof", result.getStringExtra("station.name"));
        assertEquals(8000105, result.getIntExtra("station.id", 0));
        assertEquals(8663785, result.getIntExtra("station.geo.x", 0));
        assertEquals(50107149, result.getIntExtra("station.geo.y", 0));

        // an address is no stop
        activity = pick("Stop");
        Location address = new Location("Musterstraße 1", 8663000, 50107000);
        address.setType(2);
        LocationSearchFragment.handleLocationSelected((LocationSearchFragment) activity.getTopScreen(), address);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getExtras() == null);
    }

    private static StopPickerActivity pick(String title) {
        Intent intent = new Intent("de.talnolor.android.ACTION_GET_STOP").putExtra("showtitle", title);
        StopPickerActivity activity = Robolectric.buildActivity(StopPickerActivity.class, intent).setup().get();
        // what the start-up runs once its queue is through
        activity.setIntent(intent);
        assertTrue(activity.handleIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof LocationSearchFragment);
        return activity;
    }
}
