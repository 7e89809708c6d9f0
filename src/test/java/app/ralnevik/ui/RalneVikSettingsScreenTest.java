/*
 * Drives the whole app activity through Robolectric to add one destination. The steps are
 * start-up, navigation to the list screen, the add button, the edit screen's name, location and
 * icon, the icon screen, and save. The location search is answered by HciStandInRule, and its
 * idleUntil waits out screen changes that take more than one looper pass;
 * ShadowLooper.idleMainLooper is used where a single pass is enough. The saved item is then read
 * back twice: from the list's rows, and through a fresh RalneVikStore, which must load it from
 * persisted storage.
 */
package app.ralnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ListMenuItemView;

import app.config.HciStandInRule;
import app.storage.StorageManager;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A take-me-there destination added on its edit screen (name, a stop from the location
 * search, an icon) is saved, listed and read back from its stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RalneVikSettingsScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * Depth-first, pre-order search that returns the root itself or the first ListView among its
     * descendants, or null if there is none. The loop condition includes the instanceof test, so
     * leaf views never enter the loop.
     */
    static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aDestinationAddedOnTheEditScreenIsSavedAndListed() throws Exception {
        // the store singleton and StorageManager's context outlive a test in the same JVM
        StorageManager.openStore("ralnevik_location").clear();
        // Clearing the instance makes getInstance build a new store over the store that was just
        // emptied.
        RalneVikStore.instance = null;
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(app);
        ShadowLooper.idleMainLooper();
        // Clears the screen stack and opens the entry under "editTakeMe"; the cast below expects a
        // RalneVikSettingsScreen on top.
        app.clearStackFor("editTakeMe");
        ShadowLooper.idleMainLooper();
        RalneVikSettingsScreen list = (RalneVikSettingsScreen) app.getTopScreen();
        list.addButton.performClick();
        ShadowLooper.idleMainLooper();
        RalneVikEditScreen edit = (RalneVikEditScreen) app.getTopScreen();
        View save = edit.getView().findViewById(R.id.button_save);
        // Save is disabled on the empty screen and enabled further down once name, location and
        // icon are all given.
        assertFalse(save.isEnabled());

        // name, destination and icon
        ((EditText) edit.getView().findViewById(R.id.input_ralnevik_name)).setText("Grandma");
        edit.getView().findViewById(R.id.button_ralnevik_location).performClick();
        HciStandInRule.pick(app, "Hafe");
        // Picking a result returns to the same edit screen instance, which is what this identity
        // check waits for.
        HciStandInRule.idleUntil(() -> app.getTopScreen() == edit);
        assertEquals("Hafen", ((TextView) edit.getView().findViewById(R.id.button_ralnevik_location)).getText().toString());
        edit.getView().findViewById(R.id.button_ralnevik_pick_customicon).performClick();
        ShadowLooper.idleMainLooper();
        // the image menu's icon entry
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getWindowManager())).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((ListMenuItemView) menu.getChildAt(i)).getItemData().getItemId() == R.id.menu_ralnevik_icon) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof RalneVikIconScreen);
        // Checking that the view is shown and has a size proves the icon is laid out, not just
        // present in the view tree.
        View icon = TalnolorAppStartTest.findShown(app.getTopScreen().getView(), "School");
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        icon.performClick();
        HciStandInRule.idleUntil(() -> app.getTopScreen() == edit);

        // saved: the list shows it
        View saveButton = edit.getView().findViewById(R.id.button_save);
        assertTrue(saveButton.isEnabled() && saveButton.getWidth() > 0 && saveButton.getHeight() > 0);
        saveButton.performClick();
        // Waits both for the return to the list screen and for exactly one row, because the row
        // appears only after the save completes.
        HciStandInRule.idleUntil(() -> app.getTopScreen() == list && list.recyclerView.getChildCount() == 1);
        assertEquals(View.GONE, list.emptyText.getVisibility());
        assertEquals("Grandma", ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.text_ralnevik_name)).getText().toString());
        assertEquals("Hafen", ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.text_ralnevik_location)).getText().toString());

        // a new store reads it back from the ralnevik_* stores
        RalneVikStore.instance = new RalneVikStore();
        List<RalneVikItem> items = RalneVikStore.getInstance().getAll();
        assertEquals(1, items.size());
        assertEquals("Grandma", items.get(0).getName());
        assertEquals("Hafen", items.get(0).getLocation().getName());
        // The stored icon key is lower case, while the label clicked was "School".
        assertEquals("school", items.get(0).getIconKey());
    }
}
