/*
 * Checks that with SIMPLE_OPT_IN_DIALOG_ID set to "3", the start shows the opt-in dialog and
 * requests no permission until its accept button is tapped. Tapping accept stores "3" under
 * LAST_CONFIRMED_ID in "DIALOG_ID_STORAGE", and the queue then goes on to request a permission.
 */
package app.startup.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.config.SettingsRule;
import app.storage.StorageManager;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OptInTaskTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theStartWaitsForTheOptInAndKeepsItsId() throws InterruptedException {
        StorageManager.appContext = RuntimeEnvironment.getApplication();
        settings.set("SIMPLE_OPT_IN_DIALOG_ID", "3");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // the opt-in is the first phase; nothing after it runs while its dialog is open
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The 200 ms pause gives the queue time to run its next task if it did not wait; the two
        // asserts then show nothing ran.
        Thread.sleep(200);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(StorageManager.openStore("DIALOG_ID_STORAGE").contains("LAST_CONFIRMED_ID"));

        dialog.findViewById(de.talnolor.common.R.id.accept_button).performClick();
        assertFalse(dialog.isShowing());
        // Read right after the click without idling, so the id must be stored during the click
        // itself.
        assertEquals("3", StorageManager.openStore("DIALOG_ID_STORAGE").getString("LAST_CONFIRMED_ID"));
        // the queue goes on to the permission check
        for (int i = 0; i < 200 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
    }
}
