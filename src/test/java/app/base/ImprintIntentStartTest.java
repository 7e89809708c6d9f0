/*
 * Starts the activity cold with an ACTION_SHOW_STACK intent whose EXTRA_STACK is "info" and runs
 * the start-up to its end. After idling, the activity must be initialized, show the imprint on top
 * and have handed back its intent. The two back presses then show that the imprint is the only
 * screen.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.screens.AppInfoFragment;
import app.storage.StorageManager;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher started cold with the "info" stack intent shows the imprint once the start-up is done. */
@RunWith(RobolectricTestRunner.class)
public class ImprintIntentStartTest {

    @Test
    public void aColdStartWithTheInfoIntentShowsTheImprint() throws InterruptedException {
        // As in the other storage-touching tests, the stores are bound to this test's application
        // before the launch.
        StorageManager.appContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("ACTION_SHOW_STACK").putExtra("EXTRA_STACK", "info");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        // the end of the start-up handles the intent instead of showing the main stack
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.initialized.get());
        assertTrue(activity.getTopScreen() instanceof AppInfoFragment);
        // A null intent shows the activity dropped the intent once it was handled.
        assertEquals(null, activity.getIntent());

        // nothing lies under the imprint: back twice in a row leaves the app (QUIT_CONFIRM_MODE back)
        activity.onBackPressed();
        activity.onBackPressed();
        // Finishing rather than showing another screen confirms that nothing was stacked under the
        // imprint.
        assertTrue(activity.isFinishing());
    }
}
