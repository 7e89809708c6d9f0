/*
 * Checks three drawer targets. ShowMyTrainMenuAction switches to the "my_train" stack and its
 * empty screen. MainNavigationHandler's "info" starts an ACTION_SHOW_STACK intent, which the test
 * replays through clearStackFor, since Robolectric does not deliver it. The update manager entry
 * starts a separate activity as a new task, which the test builds from the intent. launch() shows
 * the start stack without the start-up tasks; the third test runs the full start-up through
 * TalnolorAppStartTest instead.
 */
package de.talnolor.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TableLayout;

import app.location.item.DebugInfoDialog;
import app.screens.AppInfoFragment;
import app.screens.MyTrainEmptyScreen;

import de.talnolor.app.menu.actions.ShowMyTrainMenuAction;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationHandlerTest {

    private static TalnolorApp launch() {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // what the end of the start-up does without an intent to handle
        activity.clearStackFor(activity.getCurrentTag());
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void myTrainOpensItsStackWithTheEmptyScreen() {
        TalnolorApp activity = launch();
        // The action is given a supplier of the activity rather than the activity itself.
        new ShowMyTrainMenuAction(() -> activity).perform();
        ShadowLooper.idleMainLooper();
        assertEquals("my_train", activity.currentStackName);
        assertTrue(activity.getTopScreen() instanceof MyTrainEmptyScreen);
    }

    @Test
    public void infoShowsTheImprintOnTheCurrentStack() {
        TalnolorApp activity = launch();
        // performNavigation switches no stack here. It starts an intent naming the stack in
        // EXTRA_STACK, and the test reads that intent back.
        new MainNavigationHandler(activity).performNavigation(activity, "info");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationHandler.ACTION_SHOW_STACK, intent.getAction());
        assertEquals("info", intent.getStringExtra(MainNavigationHandler.EXTRA_STACK));

        // what handleIntent runs for the intent
        activity.clearStackFor(intent.getStringExtra(MainNavigationHandler.EXTRA_STACK));
        ShadowLooper.idleMainLooper();
        // The current stack stays "connection": "info" puts the imprint on top of it rather than
        // switching to a stack of its own.
        assertEquals("connection", activity.currentStackName);
        assertTrue(activity.getTopScreen() instanceof AppInfoFragment);
        TableLayout table = activity.getTopScreen().getView().findViewById(de.talnolor.common.R.id.table_app_info);
        // The imprint's table has one row per DebugInfoDialog info item, so the counts must agree.
        assertEquals(new DebugInfoDialog(activity).infoItems.size(), table.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theUpdateManagerOpensTheUpdaterSayingThatNoPlanDataIsInstalled() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        ShadowLooper.idleMainLooper();
        Intent intent = TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(de.talnolor.android.R.string.haf_nav_title_updatemanager));
        // The updater's intent is flagged to start as a new task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the system starts the activity that the intent names
        Activity updater = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The message is the content view's first child. The size check below shows that it was
        // laid out.
        TextView text = (TextView) ((ViewGroup) updater.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("No plan data installed.", text.getText().toString());
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
    }
}
