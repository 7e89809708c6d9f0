package app.ralnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.storage.StorageManager;

import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.main.TalnolorApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RalneVikSettingsScreenTest {

    @Test
    public void storedDestinationsAreReadBackAndListedOnTheEditScreen() throws InterruptedException {
        // the store singleton and StorageManager's context outlive a test in the same JVM
        StorageManager.openStore("ralnevik_location").clear();
        RalneVikStore.instance = null;
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("editTakeMe");
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof RalneVikSettingsScreen);
        RalneVikSettingsScreen screen = (RalneVikSettingsScreen) app.getTopScreen();

        RalneVikItem home = new RalneVikItem();
        home.setName("Home");
        home.setLocation(new Location("Main Street 1", 8_000_000, 50_000_000));
        home.setInitials("HM");
        RalneVikStore.getInstance().storeItem(home);
        RalneVikItem work = new RalneVikItem();
        work.setName("Work");
        work.setLocation(new Location("Harbour 7", 8_100_000, 50_100_000));
        RalneVikStore.getInstance().storeItem(work);

        // the store publishes the new list from its background executor
        for (int i = 0; i < 50 && screen.recyclerView.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.emptyText.getVisibility());

        // a new store reads everything back from the ralnevik_* stores
        RalneVikStore.instance = new RalneVikStore();
        List<RalneVikItem> items = RalneVikStore.getInstance().getAll();
        assertEquals(2, items.size());
        assertEquals("Home", items.get(0).getName());
        assertEquals("Main Street 1", items.get(0).getLocation().getName());
        assertEquals("HM", items.get(0).getInitials());
        assertEquals("Work", items.get(1).getName());
        assertEquals(1, items.get(1).getPosition());
    }
}
