/*
 * Checks that back is ignored until the activity's backEnabled flag is set and then pops the
 * pushed imprint back to the root. Each clearStackFor or onBackPressed is followed by idling the
 * main looper, so the posted fragment changes have run before getTopScreen is read.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.screens.AppInfoFragment;
import app.ui.BaseFragment;

import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Back navigation: back pops a pushed screen, once the start-up has enabled it. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

    @Test
    public void backPopsThePushedScreenOnceTheStartUpIsDone() {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Clearing the current stack leaves only its root screen, which is kept as the screen back
        // must return to.
        activity.clearStackFor(activity.getCurrentTag());
        ShadowLooper.idleMainLooper();
        BaseFragment root = activity.getTopScreen();
        // the drawer's info entry, as handleIntent runs it: the imprint over the current screen
        activity.clearStackFor("info");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof AppInfoFragment);

        // while the start-up runs, back does nothing
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof AppInfoFragment);

        // what the end of the start-up sets (EllaLixDialogTask)
        activity.backEnabled = true;
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertSame(root, activity.getTopScreen());
        // After the pop the current stack holds exactly the root again, not a second copy of it.
        assertEquals(1, activity.getScreenStack(activity.currentStackName).size());
    }
}
