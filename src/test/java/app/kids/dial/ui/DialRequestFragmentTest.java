package app.kids.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.storage.StorageManager;

import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #28: the kids dial lists the stored destinations in its slots, with the avatar to drag. */
@RunWith(RobolectricTestRunner.class)
public class DialRequestFragmentTest {

    @Test
    public void theDialShowsTheStoredDestinationsInItsSlots() {
        // the store singleton and StorageManager's context outlive a test in the same JVM
        StorageManager.openStore("ralnevik_location").clear();
        RalneVikStore.instance = null;
        RalneVikItem school = new RalneVikItem();
        school.setName("School");
        school.setLocation(new Location("School Lane 3", 8_000_000, 50_000_000));
        RalneVikStore.getInstance().storeItem(school);
        RalneVikStore.instance = new RalneVikStore();

        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("calrotro_connection");
        ShadowLooper.idleMainLooper();

        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof DialRequestFragment);
        DialRequestFragment screen = (DialRequestFragment) app.getTopScreen();
        // one slot per possible destination (RALNEVIK_MAX_ITEM_COUNT, 5 by default)
        assertEquals(5, screen.adapter.getCount());
        assertEquals("School", ((RalneVikItem) screen.adapter.getItem(0)).getName());
        assertNull(screen.adapter.getItem(1));
        // the five slots and the centre view, and the avatar to drag
        ViewGroup circle = screen.rootView.findViewById(de.talnolor.common.R.id.calrotro_selection_circle);
        assertEquals(6, circle.getChildCount());
        assertNotNull(screen.dragDropLayout.avatarView);
    }
}
