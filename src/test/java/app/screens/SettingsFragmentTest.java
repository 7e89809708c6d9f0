/*
 * Two tests drive the settings screen through the drawer. One picks the start screen from the
 * row's dialog and starts a second activity to see the choice applied; the other turns on
 * THEME_MODE_AVAILABLE through SettingsRule and checks the theme dialog's entries. The start
 * screen choice is stored under "mainstack" in the "appstack" store, which the @After method
 * clears so it does not leak into the next test.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import app.config.SettingsRule;
import app.storage.StorageManager;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.ComplexSettingsButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** In the settings the user chooses the screen that the app opens with, and the next start opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsFragmentTest {

    /**
     * Lets a test override config values such as THEME_MODE_AVAILABLE before the activity is
     * built.
     */
    @Rule public final SettingsRule settings = new SettingsRule();

    /** The stores outlive each test's application (StorageManager keeps the first context). */
    @After
    public void forgetTheChoice() {
        // Only the mainstack key is removed; other keys in the store stay.
        StorageManager.openStore("appstack").remove("mainstack");
    }

    @Test
    public void theChosenStartScreenIsShownAndOpensTheNextStart() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_settings));
        ComplexSettingsButton row = activity.getTopScreen().getView().findViewById(R.id.button_settings_main_stack);
        assertTrue(row.titleView.isShown() && row.titleView.getWidth() > 0 && row.titleView.getHeight() > 0);
        assertEquals("Start screen", row.titleView.getText().toString());
        assertEquals("Trip planner", row.summaryView.getText().toString());
        // the base config's web tickets have no settings, so no "Tickets" row leads to the EOS stand-in
        assertFalse(activity.getTopScreen().getView().findViewById(R.id.button_settings_ticket).isShown());

        row.performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one the row's click opened.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // SETTINGS_MAIN_STACK_VALUES: home, connection, departure, favorites
        assertEquals("Departures", ((TextView) choices.getChildAt(2)).getText().toString());
        // Position and id 2 simulate tapping the third row, so the dialog's listener stores
        // "departure".
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        // The row's summary updates at once to the chosen label.
        assertEquals("Departures", row.summaryView.getText().toString());

        // A fresh activity reads the stored choice; runStartUp and the idle let it build its first
        // stack.
        TalnolorApp next = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(next);
        ShadowLooper.idleMainLooper();
        // currentStackName holds the stored key "departure", not the shown label "Departures".
        assertEquals("departure", next.currentStackName);
    }

    @Test
    public void theThemeRowListsTheThemesToChooseFrom() throws Exception {
        // Set before the activity is built, so the theme row exists when the settings screen is
        // created.
        settings.set("THEME_MODE_AVAILABLE", "1");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_settings));
        ComplexSettingsButton row = activity.getTopScreen().getView().findViewById(R.id.button_settings_theme);
        assertTrue(row.isShown());

        row.performClick();
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // haf_theme_description: Light, Dark, System default
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals("Dark", choices.getAdapter().getItem(1).toString());
    }
}
