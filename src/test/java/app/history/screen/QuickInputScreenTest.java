/*
 * Opens a departure board through the board test's helper, which records the picked stop in the
 * history. It then opens the favourites drawer entry and taps that stop's row. The storage context
 * and the three history caches are reset first, so the locations tab lists only this test's stop.
 * The row is found by its text, and the click goes to the nearest ancestor that has a click
 * listener.
 */
package app.history.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.config.HciStandInRule;
import app.stationtable.StationTableScreen;
import app.stationtable.StationTableScreenTest;

import c.a.r.cache.HistoryRegistry;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.QuickInputPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A stop picked for a departure board is kept; the favourites' entry lists it in its
 * locations tab (beside the connections tab of the base config), and tapping it opens the stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickInputScreenTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void aUsedStopIsListedInTheFavouritesAndOpens() throws Exception {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        app.storage.StorageManager.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        // the history cache lives across tests in one sandbox: start with this test's (empty) one
        HistoryRegistry.locationStore = null;
        HistoryRegistry.allLocations = null;
        HistoryRegistry.mainLocations = null;
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // openBoard searches the typed prefix; the favourites row is later found by the stop's
        // full name, not by the prefix.
        StationTableScreenTest.openBoard(app, "Marktpl");
        // back on the form, whose toolbar opens the drawer
        app.onBackPressed();

        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_favorites));
        QuickInputPanel panel = (QuickInputPanel) ((QuickInputFragment) app.getTopScreen()).tabHost;
        // Two tabs, with the locations tab selected on opening.
        assertEquals(2, panel.getTabWidget().getTabCount());
        assertEquals("loc", panel.getCurrentTabTag());
        // The list fills asynchronously, so the test waits until the row with the name is shown.
        HciStandInRule.idleUntil(() -> TalnolorAppStartTest.findShown(panel, "Marktplatz") != null);
        View row = TalnolorAppStartTest.findShown(panel, "Marktplatz");
        assertTrue(row.getHeight() > 0);
        // Climbs from the matched text view to the first ancestor with a click listener, which is
        // the view that opens the stop.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof StationTableScreen);
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof StationTableScreen);
    }
}
