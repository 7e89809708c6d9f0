/*
 * Launches the activity twice within one test and checks the first-start bookkeeping of
 * StartupCoordinator against the "firststart" store. The first launch must report both a first
 * start and an update, and must write the data version, the app version and a first-start
 * timestamp. The second launch, of the same version over the same stores, must report neither and
 * leave the timestamp as it was. Setting StorageManager.appContext first ties the stores to this
 * test's application.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.startup.StartupCoordinator;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;

import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstStartStoreTest {

    /**
     * Builds, creates, starts and resumes a fresh activity and returns its startup manager; both
     * calls share the same stores.
     */
    private static StartupCoordinator launch() {
        return Robolectric.buildActivity(TalnolorApp.class).setup().get().startupManager;
    }

    @Test
    public void theFirstStartIsRecordedOnceAndTheNextLaunchIsNoUpdate() {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        StorageManager.appContext = RuntimeEnvironment.getApplication();
        StartupCoordinator first = launch();
        assertTrue(first.isFirstStart);
        assertTrue(first.isUpdate);
        KeyValueStore store = StorageManager.openStore("firststart");
        assertEquals("4", store.getString("DATA_VERSION"));
        // The stored version equals the running one, which is why the second launch counts as no
        // update.
        assertEquals(AppUtils.getVersionName(true), store.getString("version"));
        String firstTimestamp = store.getString("TIMESTAMP_FIRSTSTART");
        assertNotNull(firstTimestamp);

        // a later launch of the same version finds the store and keeps the first-start time
        StartupCoordinator second = launch();
        assertFalse(second.isFirstStart);
        assertFalse(second.isUpdate);
        // Read through a newly opened store, so the check covers what is persisted, not an
        // instance held in memory.
        assertEquals(firstTimestamp, StorageManager.openStore("firststart").getString("TIMESTAMP_FIRSTSTART"));
    }
}
