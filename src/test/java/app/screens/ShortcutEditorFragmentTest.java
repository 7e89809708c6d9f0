/*
 * Opens the board for "Haupt", invokes the toolbar menu item whose title matches
 * haf_shortcut_menu_item and fills in the ShortcutEditorFragment that opens: it checks the
 * proposed name, renames it, ticks automatic request and adds. The pinned shortcut is then read
 * back from Robolectric's ShortcutManager shadow, and its intent is checked to target TalnolorApp
 * with the source, request data and search extras.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.config.HciStandInRule;
import app.stationtable.StationTableScreenTest;

import de.talnolor.main.TalnolorApp;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The station board's menu entry for the home screen opens the shortcut editor; the
 * shortcut named there is requested for pinning and opens the board of the stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShortcutEditorFragmentTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * isShown alone is not enough: a zero width or height means the view was never laid out.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theBoardsNamedShortcutIsRequestedForPinning() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // the launcher can pin shortcuts (HOMESCREEN_SHORTCUT is on in the base config)
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // Set before the board opens, so any check made while the menu or editor is built sees
        // pinning as supported.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        StationTableScreenTest.openBoard(activity, "Haupt");

        // the toolbar's overflow entry
        Menu menu = ((Toolbar) activity.findViewById(de.talnolor.common.R.id.toolbar)).getMenu();
        MenuItem entry = null;
        // There is no break, so if several items share the title the last one wins; if none
        // matches, entry stays null and getItemId throws.
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(de.talnolor.common.R.string.haf_shortcut_menu_item).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                entry = menu.getItem(i);
            }
        }
        // Runs the item's action as if it were selected from the menu, with no flags.
        menu.performIdentifierAction(entry.getItemId(), 0);
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ShortcutEditorFragment);
        ShortcutEditorFragment editor = (ShortcutEditorFragment) activity.getTopScreen();

        assertShown(editor.nameInput);
        // The proposed name joins the stop's name and the board kind.
        assertEquals("Hauptbahnhof - Departures", editor.nameInput.getText().toString());
        editor.nameInput.setText("Zur Arbeit");
        assertShown(editor.autoRequestCheck);
        editor.autoRequestCheck.setChecked(true);
        assertShown(editor.addButton);
        editor.addButton.performClick();
        // Runs the work the click posted, including the pin request, before the shortcuts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The requested shortcut shows up in the shadow's pinned list, so exactly one entry is
        // expected.
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Zur Arbeit", pinned.get(0).getShortLabel().toString());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(TalnolorApp.class.getName(), intent.getComponent().getClassName());
        // The default of 0 differs from the expected 1, so a missing extra fails the check.
        assertEquals(1, intent.getIntExtra("de.talnolor.android.source", 0));
        assertTrue(intent.getStringExtra("de.talnolor.android.requestdata").contains("Hauptbahnhof"));
        // The default of false makes a missing search flag fail.
        assertTrue(intent.getBooleanExtra("de.talnolor.android.search", false));
    }
}
