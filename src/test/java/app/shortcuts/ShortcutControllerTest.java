/*
 * Two tests cover dynamic shortcuts end to end. The first opens a board through the UI, waits for
 * ShortcutManager to hold one dynamic shortcut, then starts a new activity with that shortcut's
 * intent. The second drives ShortcutUsageTask and ShortcutStateTask directly against the Room DAO
 * and checks the stored priority and the published shortcuts. AppDatabase.instance is reset before
 * each test and closed after it; candidate() reads the DAO on a separate thread.
 */
package app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;
import app.stationtable.StationTableScreen;
import app.stationtable.StationTableScreenTest;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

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

/**
 * A station board opened from the app's start becomes a shortcut candidate in the Room
 * database, the refresh publishes it as a dynamic launcher shortcut, and the launcher's start with
 * the shortcut's ACTION_VIEW intent opens the stop's board.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutControllerTest {

    @Rule
    public final SettingsRule settings = new SettingsRule();

    @Rule
    public final HciStandInRule server = new HciStandInRule();

    @Before
    public void newDatabase() {
        // the database singleton outlives each test's application
        AppDatabase.instance = null;
    }

    @After
    public void closeDatabase() {
        // Closing before clearing the field releases the database, so the next getInstance opens a
        // new one.
        AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    /**
     * Room rejects queries on the main thread by default, so the DAO call runs on a single-thread
     * executor and get() waits for its answer; the executor is shut down even if the query throws.
     * The cast expects the DAO to also implement ShortcutCandidateDao.
     */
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
    public void aUsedBoardBecomesADynamicShortcutThatOpensIt() throws Exception {
        // the base config switches dynamic shortcuts on
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        Context context = activity.getApplicationContext();
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        StationTableScreenTest.openBoard(activity, "Haupt");
        // Publishing happens after the board opens, so the shortcut count is polled instead of
        // read once.
        HciStandInRule.idleUntil(() -> shortcutManager.getDynamicShortcuts().size() == 1);

        ShortcutInfo shortcut = shortcutManager.getDynamicShortcuts().get(0);
        assertEquals("Hauptbahnhof", shortcut.getShortLabel().toString());
        Intent intent = shortcut.getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The type extra carries the name of ShortcutType.STATION_TABLE.
        assertEquals("STATION_TABLE", intent.getStringExtra("de.talnolor.android.dynamicshortcut.type"));

        // the launcher's tap starts the app with the shortcut's intent: the stop's board
        TalnolorApp opened = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        TalnolorAppStartTest.runStartUp(opened);
        HciStandInRule.idleUntil(() -> opened.getTopScreen() instanceof StationTableScreen);
        // The message is the top screen's string, so a failure shows which screen opened instead.
        assertTrue(String.valueOf(opened.getTopScreen()), opened.getTopScreen() instanceof StationTableScreen);
    }

    @Test
    public void aRepeatedUseCountsLessAndSwitchingOffWithdrawsTheShortcuts() throws Exception {
        // Switched on before the tasks run, so the usage updates publish a shortcut.
        settings.set("DYNAMIC_SHORTCUTS_ENABLED", "1");
        Context context = RuntimeEnvironment.getApplication();
        ShortcutDao dao = AppDatabase.getInstance(context).getShortcutDao();
        StationTableQuery query = new StationTableQuery(new Location("Messe"), new DateTime(), true);
        for (int i = 0; i < 2; i++) {
            // execute().get() blocks until each task is done, so the second use is recorded after
            // the first and the time between them is short.
            new ShortcutUsageTask(context, dao, ShortcutType.STATION_TABLE, () -> ShortcutType.createShortcut(query), query::getKey)
                    .execute().get();
        }
        // a use within 15 minutes of the last one adds 1 instead of 10
        assertEquals(11, candidate(dao, query).getPriority());
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // Two uses of the same query key give one candidate, and so one shortcut.
        assertEquals(1, shortcutManager.getDynamicShortcuts().size());

        // the state refresh that UiThreadTask starts at each launch
        settings.set("DYNAMIC_SHORTCUTS_ENABLED", "0");
        // With the setting off, the refresh withdraws every dynamic shortcut; get() waits for it
        // to finish before the check.
        new ShortcutStateTask(context, dao).execute().get();
        assertTrue(shortcutManager.getDynamicShortcuts().isEmpty());
    }
}
