/*
 * Runs two starts with TUTORIAL_ENABLED set to "1". The first start clears "tutorialShown", waits
 * for a TutorialDialog, checks that its pager, page count and close view are laid out, closes it
 * and finishes start-up. The second start must open no new TutorialDialog, and the more hub's
 * tutorial button then opens a fresh one. The fixed w360dp-h640dp screen gives laid-out views real
 * sizes for assertShown.
 */
package app.startup.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.config.SettingsRule;
import app.storage.StorageManager;
import app.tutorial.TutorialDialog;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.ComplexSettingsButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * With the first-start tutorial on, the first start shows its pages until the user closes
 * them, and the next start goes on without it; the more hub shows it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TutorialTaskTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    /**
     * Requires the view and its parents to be visible and the view to be measured with a width and
     * height above zero, so a view that is attached but not laid out fails.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theFirstStartShowsTheTutorialOnceAndTheMoreHubAgain() throws Exception {
        settings.set("TUTORIAL_ENABLED", "1");
        // a fresh install (the stores outlive each test's application)
        StorageManager.openStore("firststart").remove("tutorialShown");
        TalnolorApp first = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Polls up to 200 times, 20 ms apart, idling the main looper, until the latest dialog is a
        // TutorialDialog.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof TutorialDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TutorialDialog tutorial = (TutorialDialog) ShadowDialog.getLatestDialog();
        assertShown(tutorial.pager);
        int pages = first.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_head).length;
        assertEquals(pages, tutorial.pager.getAdapter().getCount());
        View head = tutorial.pager.findViewById(de.talnolor.common.R.id.text_tutorial_item_head);
        assertShown(head);
        assertTrue(head.getTop() < tutorial.pager.findViewById(de.talnolor.common.R.id.text_tutorial_item_desc).getTop());
        View close = tutorial.findViewById(de.talnolor.common.R.id.text_tutorial_close);
        assertShown(close);
        close.performClick();
        // Closing lets the start go on; runStartUp then drives the rest of it until the activity
        // is initialized.
        TalnolorAppStartTest.runStartUp(first);
        assertTrue(first.initialized.get());

        // the next start goes on without the tutorial
        TalnolorApp next = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(next);
        assertTrue(next.initialized.get());
        // Passes if the latest dialog is the first tutorial or is no TutorialDialog at all; only a
        // new TutorialDialog instance fails it.
        assertFalse(ShadowDialog.getLatestDialog() != tutorial && ShadowDialog.getLatestDialog() instanceof TutorialDialog);

        // the more hub's tutorial entry
        TalnolorAppStartTest.tapDrawerEntry(next, next.getString(de.talnolor.android.R.string.haf_nav_title_more));
        ViewGroup group = (ViewGroup) ((ViewGroup) next.getTopScreen().getView().findViewById(de.talnolor.android.R.id.container_more_screen)).getChildAt(0);
        // Clicks every ComplexSettingsButton whose title equals haf_nav_title_tutorial; if none
        // matches, nothing is clicked and the final assert fails.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ComplexSettingsButton
                    && next.getString(de.talnolor.android.R.string.haf_nav_title_tutorial).equals(((ComplexSettingsButton) group.getChildAt(i)).titleView.getText().toString())) {
                assertShown(group.getChildAt(i));
                group.getChildAt(i).performClick();
            }
        }
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != tutorial && again instanceof TutorialDialog && again.isShowing());
    }
}
