/*
 * Records one location in the history registry and marks it a favourite. It then lets the history
 * thread write the stores and drops the three in-memory caches, so the next reads load everything
 * again as a later start would. The null assignments act as a reset: before the test they give an
 * empty start, after idling they force a reload. Idling the history looper must come before that
 * reset, or the reload would read stores that are not yet written.
 */
package app.history.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryHandler;
import c.a.r.cache.HistoryRegistry;

import de.talnolor.data.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A used location is kept in the quick input history and its favourite mark survives a reload. */
@RunWith(RobolectricTestRunner.class)
public class QuickInputHistoryTest {

    @Test
    public void aUsedLocationIsKeptAndCanBeMadeAFavourite() {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        app.storage.StorageManager.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        HistoryRegistry.locationStore = null;
        HistoryRegistry.allLocations = null;
        HistoryRegistry.mainLocations = null;
        Location station = new Location("Nordhafen", 8000001, 13000000, 52000000);
        station.setType(1);
        // The station gets type 1 before it is recorded.
        HistoryRegistry.recordLocation(station);
        HistoryRegistry.setLocationFavorite(station, true);

        // the stores are written on the history thread; read back as on the next start
        shadowOf(HistoryHandler.handler.getLooper()).idle();
        HistoryRegistry.locationStore = null;
        HistoryRegistry.allLocations = null;
        HistoryRegistry.mainLocations = null;

        List<HistoryEntry<Location>> entries = HistoryRegistry.getAllLocations().getEntries();
        assertEquals(1, entries.size());
        assertEquals("Nordhafen", entries.get(0).getValue().getName());
        assertTrue(HistoryRegistry.isFavorite(station));
        // The favourite also shows up among the main locations, as their only entry.
        assertEquals(1, HistoryRegistry.getMainLocations().getEntries().size());

        HistoryRegistry.setLocationFavorite(station, false);
        shadowOf(HistoryHandler.handler.getLooper()).idle();
        // Only the store is dropped here, so isFavorite cannot answer from the store held before
        // the unmarking was written.
        HistoryRegistry.locationStore = null;
        assertFalse(HistoryRegistry.isFavorite(station));
    }
}
