package app.history.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.config.SettingsRule;

import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.QuickInputPanel;

import history.list.fragment.HistoryFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #31: the "favorites" menu entry opens the quick input with the configured history tabs. */
@RunWith(RobolectricTestRunner.class)
public class QuickInputScreenTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theFavouritesEntryShowsTheHistoryTabs() {
        settings.set("STANDALONE_HISTORY_TABS", "LOCATION:CONNECTION");
        // the stores and the history's lists outlive a test in one sandbox (earlier job tests picked
        // stops): this test's application's are read
        app.storage.StorageManager.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        c.a.r.cache.HistoryRegistry.locationStore = null;
        c.a.r.cache.HistoryRegistry.allLocations = null;
        c.a.r.cache.HistoryRegistry.mainLocations = null;
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("favorites");
        ShadowLooper.idleMainLooper();

        assertTrue(app.getTopScreen() instanceof QuickInputFragment);
        QuickInputPanel panel = (QuickInputPanel) ((QuickInputFragment) app.getTopScreen()).tabHost;
        assertEquals(2, panel.getTabWidget().getTabCount());
        assertEquals(2, panel.tabPager.getAdapter().getCount());
        assertEquals("loc", panel.getCurrentTabTag());
        HistoryFragment locations = (HistoryFragment) panel.getCurrentTabContent();
        RecyclerView list = locations.getView().findViewById(de.talnolor.android.R.id.history_recycler_view);
        // a fresh install: the list shows the one row of its hint
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
