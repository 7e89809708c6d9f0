package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.base.HomeSettings;
import app.config.SettingsRule;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.ComplexSettingsButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static ComplexSettingsButton openTrackingRow(ActivityController<TalnolorApp> controller) {
        // what the menu's ACTION_SHOW_STACK intent runs for the tag
        controller.get().clearStackFor("settings");
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getTopScreen() instanceof SettingsFragment);
        return controller.get().getTopScreen().getView().findViewById(R.id.button_settings_tracking);
    }

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theTrackingChoiceIsKeptAndShownAgain() {
        settings.set("TRACKING_AVAILABLE", "1");
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();

        ComplexSettingsButton row = openTrackingRow(controller);
        assertEquals(activity.getString(R.string.haf_settings_tracking_enabled), row.summaryView.getText().toString());
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("0", HomeSettings.getInstance().appSettings.getString("tracking"));
        assertEquals(activity.getString(R.string.haf_settings_tracking_disabled), row.summaryView.getText().toString());
        // a new settings screen reads the kept choice back
        controller.get().clearStackFor("home");
        row = openTrackingRow(controller);
        assertEquals(activity.getString(R.string.haf_settings_tracking_disabled), row.summaryView.getText().toString());
    }
}
