package app.startup.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.config.SettingsRule;
import app.storage.StorageManager;
import app.tutorial.TutorialDialog;

import de.talnolor.main.TalnolorApp;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialTaskTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theTutorialIsShownOnceAndKeptInTheFirstStartStore() {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        settings.set("TUTORIAL_ENABLED", "1");
        AtomicInteger done = new AtomicInteger();

        TutorialTask first = new TutorialTask(tasks -> done.incrementAndGet(), true);
        first.contextRef = new WeakReference<>(activity);
        first.run();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TutorialDialog && dialog.isShowing());
        int pages = activity.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_head).length;
        assertEquals(pages, ((TutorialDialog) dialog).pager.getAdapter().getCount());
        assertEquals("1", StorageManager.openStore("firststart").getString("tutorialShown"));
        assertEquals(0, done.get());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, done.get());

        // the next start finds the tutorial id in the store and goes on without a dialog
        TutorialTask next = new TutorialTask(tasks -> done.incrementAndGet(), false);
        next.contextRef = new WeakReference<>(activity);
        next.run();
        ShadowLooper.idleMainLooper();
        assertEquals(2, done.get());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
