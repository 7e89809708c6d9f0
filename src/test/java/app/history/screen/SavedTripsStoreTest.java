/*
 * Two tests that save a searched connection from its details screen. Each begins with
 * startWithEmptyHistory: it points storage at this test's application, clears the registry's four
 * connection caches and builds the activity. The controller is kept so endActivity can tear the
 * activity down. The saved connection is held in a field, so the after-method can remove it, idle
 * the history thread, clear the caches and reset the form's current request. The first test reads
 * the trip back through the drawer while offline; the second turns the save dialog on and expects
 * the trip to be stored at once.
 */
package app.history.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionDetailScreenTest;

import c.a.r.cache.HistoryRegistry;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.view.QuickInputPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A connection saved from its details (a trip searched through the HCI stand-in) is
 * listed in the saved connections' tab of future trips under its day, and a tap on it opens its
 * details again, offline with the offline hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedTripsStoreTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();
    /**
     * Both rules wrap each test; SettingsRule lets a test set config keys before the activity is
     * built.
     */
    @Rule public final SettingsRule settings = new SettingsRule();

    /**
     * Set only by startWithEmptyHistory; endActivity uses it to pause, stop and destroy the
     * activity.
     */
    private org.robolectric.android.controller.ActivityController<TalnolorApp> controller;
    /**
     * Stays null until a save is clicked, so endActivity removes a trip only when one was saved.
     */
    private app.push.Connection saved;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @org.junit.After
    public void endActivity() {
        controller.pause().stop().destroy();
        // the saved trip stays in this test's history
        if (saved != null) {
            // The removal is followed by idling the history looper, so it is written before the
            // caches are dropped below.
            HistoryRegistry.removeConnection(saved, true);
            shadowOf(c.a.r.cache.HistoryHandler.handler.getLooper()).idle();
        }
        HistoryRegistry.sessionStore = null;
        HistoryRegistry.connectionHistory = null;
        HistoryRegistry.connectionRecords = null;
        HistoryRegistry.connectionFavorites = null;
        // and the form's request with the saved trip's time
        app.connection.request.ConnectionRequestManager.currentRequest = new app.connection.request.JourneyRequest(null, null, null);
    }

    @Test
    public void aSavedConnectionIsListedAndOpensItsDetails() throws Exception {
        startWithEmptyHistory();
        TalnolorApp app = controller.get();
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(app);
        assertTrue(details.quickactions.saveButton.isShown());
        details.quickactions.saveButton.performClick();
        // Taken right after the click, so endActivity can remove the trip even if a later
        // assertion fails.
        saved = details.connection;
        // back to the form, whose toolbar opens the drawer
        TalnolorAppStartTest.backToRoot(app);

        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_saved_connections));
        QuickInputPanel panel = app.getTopScreen().getView().findViewById(R.id.tabhost_history);
        assertEquals(2, panel.getTabWidget().getTabCount());
        // The future trips' tab is the one selected on opening.
        assertEquals("FUTURE_STORED_CONNECTION", panel.getCurrentTabTag());
        HciStandInRule.idleUntil(() -> TalnolorAppStartTest.findShown(panel, "Flughafen") != null);
        View row = TalnolorAppStartTest.findShown(panel, "Flughafen");
        assertTrue(row.getHeight() > 0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // the row names the trip's day (no time of midnight)
        String day = ((ConnectionHistoryItemView) row).timeView.getText().toString();
        // Either word passes, because the trip may fall on today or on the next day, depending on
        // the clock when the test runs.
        assertTrue(day, day.equals("Today") || day.equals("Tomorrow"));
        // opened offline, the stored trip's details say so, with no empty date (the search gave none)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        row.performClick();
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof ConnectionDetailScreen);
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof ConnectionDetailScreen);
        TextView hint = app.getTopScreen().getView().findViewById(R.id.text_offline);
        assertTrue(hint.isShown());
        assertEquals("Offline data without live updates", hint.getText().toString());
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With the save dialog on and nothing for it to offer (an app without push and alerts), save stores the trip at once. */
    @Test
    public void withTheSaveDialogOnSaveStoresTheTrip() throws Exception {
        // Both settings are set before startWithEmptyHistory builds the activity.
        settings.set("STORED_CONNECTIONS_SHOW_DIALOG", "1");
        settings.set("ENABLE_PUSH", "0");
        startWithEmptyHistory();
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(controller.get());

        details.quickactions.saveButton.performClick();
        saved = details.connection;
        // Both loopers are idled: first the history thread, so the store is written, then the main
        // looper, so the screen reflects the save.
        shadowOf(c.a.r.cache.HistoryHandler.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HistoryRegistry.hasConnection(saved));
        // The save button shows as selected once the trip is stored.
        assertTrue(details.quickactions.saveButton.isSelected());
    }

    /** Starts the app with this test's own, empty history. */
    private void startWithEmptyHistory() {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        app.storage.StorageManager.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        // the history cache lives across tests in one sandbox: start with this test's (empty) one
        HistoryRegistry.sessionStore = null;
        HistoryRegistry.connectionHistory = null;
        HistoryRegistry.connectionRecords = null;
        HistoryRegistry.connectionFavorites = null;
        // setup() takes the activity through create, start and resume; the returned controller is
        // kept for endActivity.
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
    }
}
