package app.location.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.HciStandInRule;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reverse geocode (job 20): a point from the map or the current position is resolved through a
 * LocMatch request into the first location that the server names; the HCI stand-in names the stop
 * of its data nearest to the point (Marktplatz for 50.1100 N 8.6800 E).
 */
@RunWith(RobolectricTestRunner.class)
public class HciLocationTaskTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void theCurrentPositionIsResolvedToTheNearestStop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Location> found = new ArrayList<>();
        new HciLocationTask(found::add, new GeoPoint(50110000, 8680000), context, 98).run();

        assertEquals(1, found.size());
        Location location = found.get(0);
        assertEquals("Marktplatz", location.getName());
        assertEquals(2, location.getType());
        assertEquals(50111000, location.getY());
        assertTrue(location.getWasCurrentPosition());
        assertTrue(location.isTemporary());
    }
}
