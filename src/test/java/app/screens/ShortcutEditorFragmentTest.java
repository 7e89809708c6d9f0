package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import app.shortcuts.ShortcutTarget;
import app.stationtable4.StationTableQuery;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

import java.util.List;

import app.push.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutEditorFragmentTest {

    @Test
    public void theNamedStationBoardShortcutIsRequestedForPinning() {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);

        StationTableQuery query = new StationTableQuery(new Location("Bonn Hbf"), new DateTime(), true);
        ShortcutEditorFragment editor = new ShortcutEditorFragment(activity.getTopScreen(), new ShortcutTarget(query));
        activity.pushScreen(editor, activity.getTopScreen(), 7);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.nameInput.getText().toString().startsWith("Bonn Hbf - "));
        editor.nameInput.setText("Zur Arbeit");
        editor.autoRequestCheck.setChecked(true);
        editor.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Zur Arbeit", pinned.get(0).getShortLabel().toString());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(TalnolorApp.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("de.talnolor.android.source", 0));
        assertEquals(query.getKey(), intent.getStringExtra("de.talnolor.android.requestdata"));
        assertTrue(intent.getBooleanExtra("de.talnolor.android.search", false));
    }
}
