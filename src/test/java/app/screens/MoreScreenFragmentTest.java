/*
 * Starts the app, opens the "more" hub from the drawer and checks that the first group in
 * container_more_screen holds the expected ComplexSettingsButton rows in order, each with a
 * laid-out, visible title. It then clicks the third row and expects AppInfoFragment on top. Titles
 * are compared with string resources, so the test follows the resource texts rather than fixed
 * wording.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.ComplexSettingsButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The drawer's "more" hub lists its configured entries on the screen, and an entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MoreScreenFragmentTest {

    @Test
    public void theConfiguredEntriesShowAndOpenTheirScreens() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_more));
        assertTrue(activity.getTopScreen() instanceof MoreScreenFragment);

        // haf_config_more_screen.json: one untitled group with settings, privacy, imprint and tutorial
        ViewGroup groups = activity.getTopScreen().getView().findViewById(R.id.container_more_screen);
        // Only the first child is inspected, which fits a config with one group; any further
        // groups are ignored.
        ViewGroup group = (ViewGroup) groups.getChildAt(0);
        List<String> titles = new ArrayList<>();
        List<ComplexSettingsButton> buttons = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Children that are not buttons are skipped, so only real entries are counted and
            // ordered.
            if (group.getChildAt(i) instanceof ComplexSettingsButton) {
                ComplexSettingsButton button = (ComplexSettingsButton) group.getChildAt(i);
                assertTrue(button.titleView.isShown() && button.titleView.getWidth() > 0 && button.titleView.getHeight() > 0);
                titles.add(button.titleView.getText().toString());
                buttons.add(button);
            }
        }
        // List equality also compares order, so a reordered config fails here.
        assertEquals(List.of(activity.getString(R.string.haf_nav_title_settings), activity.getString(R.string.haf_nav_title_privacy),
                activity.getString(R.string.haf_settings_about), activity.getString(R.string.haf_nav_title_tutorial)), titles);

        // Index 2 is the third button, the one titled haf_settings_about.
        buttons.get(2).performClick();
        // Runs the work the click posted, such as a fragment change, before the top screen is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof AppInfoFragment);
    }
}
