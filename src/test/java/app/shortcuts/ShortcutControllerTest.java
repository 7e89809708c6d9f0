package app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import app.config.SettingsRule;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;
import app.wellalin.options.StationTableRequestFragment;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job #64: a used station board request becomes a shortcut candidate in the Room database, the
 * refresh publishes it as a dynamic launcher shortcut, and the shortcut's ACTION_VIEW intent opens
 * the station board request in the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutControllerTest {

    @Rule
    public final SettingsRule settings = new SettingsRule();

    @Before
    public void newDatabase() {
        // the database singleton outlives each test's application
        AppDatabase.instance = null;
    }

    @After
    public void closeDatabase() {
        AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    private static ShortcutCandidate candidate(ShortcutDao dao, StationTableQuery query) throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            return background.submit(() -> ((ShortcutCandidateDao) dao)
                    .getShortcutCandidate(ShortcutType.STATION_TABLE, ShortcutType.createShortcut(query))).get();
        } finally {
            background.shutdown();
        }
    }

    @Test
    public void aUsedRequestBecomesADynamicShortcutThatOpensItsScreen() throws Exception {
        settings.set("DYNAMIC_SHORTCUTS_ENABLED", "1");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        Context context = activity.getApplicationContext();
        ShortcutDao dao = AppDatabase.getInstance(context).getShortcutDao();
        StationTableQuery query = new StationTableQuery(new Location("Hauptbahnhof"), new DateTime(), true);

        // as StationTableRequestFragment reports a finished search
        new ShortcutUsageTask(context, dao, ShortcutType.STATION_TABLE, () -> ShortcutType.createShortcut(query), query::getKey)
                .execute().get();

        ShortcutCandidate candidate = candidate(dao, query);
        assertEquals(10, candidate.getPriority());
        assertTrue(candidate.isRegistered());

        List<ShortcutInfo> shortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        ShortcutInfo shortcut = shortcuts.get(0);
        assertEquals(candidate.getSystemId(), shortcut.getId());
        assertEquals("Hauptbahnhof", shortcut.getShortLabel().toString());

        Intent intent = shortcut.getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(1, intent.getIntExtra("de.talnolor.android.source", 0));
        assertEquals("STATION_TABLE", intent.getStringExtra("de.talnolor.android.dynamicshortcut.type"));
        assertTrue(intent.getBooleanExtra("de.talnolor.android.search", false));
        // the board search that the shortcut starts belongs to the station board job (#10)
        intent.putExtra("de.talnolor.android.search", false);
        activity.setIntent(intent);
        assertTrue(activity.handleIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof StationTableRequestFragment);
        StationTableRequestFragment screen = (StationTableRequestFragment) activity.getTopScreen();
        assertEquals("Hauptbahnhof", screen.requestModel.getResult().startLocation.getName());
    }

    @Test
    public void aRepeatedUseCountsLessAndSwitchingOffWithdrawsTheShortcuts() throws Exception {
        settings.set("DYNAMIC_SHORTCUTS_ENABLED", "1");
        Context context = RuntimeEnvironment.getApplication();
        ShortcutDao dao = AppDatabase.getInstance(context).getShortcutDao();
        StationTableQuery query = new StationTableQuery(new Location("Messe"), new DateTime(), true);
        for (int i = 0; i < 2; i++) {
            new ShortcutUsageTask(context, dao, ShortcutType.STATION_TABLE, () -> ShortcutType.createShortcut(query), query::getKey)
                    .execute().get();
        }
        // a use within 15 minutes of the last one adds 1 instead of 10
        assertEquals(11, candidate(dao, query).getPriority());
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcutManager.getDynamicShortcuts().size());

        // the state refresh that UiThreadTask starts at each launch
        settings.set("DYNAMIC_SHORTCUTS_ENABLED", "0");
        new ShortcutStateTask(context, dao).execute().get();
        assertTrue(shortcutManager.getDynamicShortcuts().isEmpty());
    }
}
