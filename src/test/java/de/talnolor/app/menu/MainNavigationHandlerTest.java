package de.talnolor.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableLayout;

import app.location.item.DebugInfoDialog;
import app.screens.AppInfoFragment;
import app.screens.MyTrainEmptyScreen;

import de.talnolor.app.menu.actions.ShowMyTrainMenuAction;
import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        new ShowMyTrainMenuAction(() -> activity).perform();
        ShadowLooper.idleMainLooper();
        assertEquals("my_train", activity.currentStackName);
        assertTrue(activity.getTopScreen() instanceof MyTrainEmptyScreen);
    }

    @Test
    public void infoShowsTheImprintOnTheCurrentStack() {
        TalnolorApp activity = launch();
        new MainNavigationHandler(activity).performNavigation(activity, "info");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationHandler.ACTION_SHOW_STACK, intent.getAction());
        assertEquals("info", intent.getStringExtra(MainNavigationHandler.EXTRA_STACK));

        // what handleIntent runs for the intent
        activity.clearStackFor(intent.getStringExtra(MainNavigationHandler.EXTRA_STACK));
        ShadowLooper.idleMainLooper();
        assertEquals("connection", activity.currentStackName);
        assertTrue(activity.getTopScreen() instanceof AppInfoFragment);
        TableLayout table = activity.getTopScreen().getView().findViewById(de.talnolor.common.R.id.table_app_info);
        assertEquals(new DebugInfoDialog(activity).infoItems.size(), table.getChildCount());
    }

    @Test
    public void theUpdateManagerIsTheUpdaterAppsActivity() {
        TalnolorApp activity = launch();
        assertTrue(!new MainNavigationHandler(activity).performNavigation(activity, "updatemanager"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName(), intent.getComponent().getPackageName());
        assertEquals("de.talnolor.updater.MainActivity", intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
