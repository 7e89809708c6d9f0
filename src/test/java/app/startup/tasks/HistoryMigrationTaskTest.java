/*
 * Checks that the first start moves stored favourites into the history registry and then queues a
 * HistorySyncTask, and that a sync run by hand closes its dialog and calls its callback once.
 * storedStation writes one station to "bhflist" and is shared by both paths; openedSync builds on
 * it and returns a task whose dialog is open and whose device has no network.
 */
package app.startup.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.config.SettingsRule;
import app.storage.StorageManager;

import c.a.r.cache.HistoryRegistry;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

import java.lang.ref.WeakReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The first start merges the favourites into the location history and queues the history sync. */
@RunWith(RobolectricTestRunner.class)
public class HistoryMigrationTaskTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    /**
     * Counts calls of the callback given to HistorySyncTask; JUnit builds a new test object per
     * test, so each sync test starts at zero and expects exactly one.
     */
    private int submits;

    /** A station kept in the location history, as read on the next start. */
    private static Location storedStation() {
        StorageManager.appContext = RuntimeEnvironment.getApplication();
        Location station = new Location("Nordhafen", 8000001, 13000000, 52000000);
        station.setType(1);
        station.setRemoteId("A=1@O=Nordhafen@L=8000001@");
        StorageManager.openStore("bhflist").put(station.getHistoryKey(), station.getLocationAsString());
        // Drops HistoryRegistry's cached store, so the activity built next loads the history from
        // the entry written just above.
        HistoryRegistry.locationStore = null;
        return station;
    }

    @Test
    public void aFavouriteBecomesAFavouriteOfTheHistory() throws InterruptedException {
        Location station = storedStation();
        // The same key and string in "favoritenloc" make an old-style favourite; the migration
        // must empty this store and mark the station a favourite in the registry.
        StorageManager.openStore("favoritenloc").put(station.getHistoryKey(), station.getLocationAsString());

        // the first start's queue runs the migration before it waits for the permission answer
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // the history cache posts its lists to the main thread
        for (int i = 0; i < 200 && (StorageManager.openStore("favoritenloc").keys().iterator().hasNext() || !HistoryRegistry.isFavorite(station)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(StorageManager.openStore("favoritenloc").keys().iterator().hasNext());
        assertTrue(HistoryRegistry.isFavorite(station));
        synchronized (activity.startupManager) {
            assertTrue(activity.startupManager.taskQueue.stream().anyMatch(task -> task instanceof HistorySyncTask));
        }
    }

    /** The sync of a new app update id, queued with its dialog open; its thread finds no network and sends no request. */
    private HistorySyncTask openedSync() {
        storedStation();
        settings.set("HISTORY_SYNC_APP_UPDATE_ID", "1");
        settings.set("HCI_AUTH_AID", "test-aid");
        settings.set("HCI_CLIENT_ID", "TALNOLOR");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // as the queue hands the task out
        HistorySyncTask task = new HistorySyncTask(tasks -> submits++);
        task.contextRef = new WeakReference<>(activity);
        task.run();
        assertSame(task.dialog, ShadowDialog.getLatestDialog());
        assertTrue(task.dialog.isShowing());
        // The networks go after run but before the looper delivers the show that starts the sync
        // thread, so that thread finds none.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        return task;
    }

    @Test
    public void theEndedSyncClosesItsDialogAndKeepsTheUpdateId() throws InterruptedException {
        HistorySyncTask task = openedSync();
        // the dialog's show starts the sync; a failed request ends it with what the loader returned
        ShadowLooper.idleMainLooper();
        // Waits at most 5 s for the sync thread; the idle after it runs what the ended thread
        // posted back, such as closing the dialog.
        task.syncTask.join(5000);
        ShadowLooper.idleMainLooper();

        assertFalse(task.dialog.isShowing());
        assertEquals(1, submits);
        assertEquals("1", StorageManager.openStore("historysync").getString("updateid"));
    }

    @Test
    public void theUpdateDialogCancelledAsItOpensLetsTheStartGoOn() throws InterruptedException {
        HistorySyncTask task = openedSync();
        // cancelled as it opens: the show starts the sync thread, the dismiss cancels it, begun or not
        task.dialog.cancel();
        ShadowLooper.idleMainLooper();
        task.syncTask.join(5000);
        ShadowLooper.idleMainLooper();

        assertFalse(task.syncTask.isAlive());
        assertFalse(task.dialog.isShowing());
        assertEquals(1, submits);
    }
}
