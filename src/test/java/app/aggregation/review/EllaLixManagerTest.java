package app.aggregation.review;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.SettingsRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job #73: the rating prompt is due once enough app starts are logged in ellalix.db, and a shown
 * prompt holds it back for the rest of the app version.
 */
@RunWith(RobolectricTestRunner.class)
public class EllaLixManagerTest {

    @Rule
    public final SettingsRule settings = new SettingsRule();

    @Before
    public void setUp() {
        settings.set("ELLALIX_ENABLED", "1");
        settings.set("ELLALIX_MIN_APPSTARTS", "3");
        settings.set("ELLALIX_MIN_DAYS", "1");
    }

    private EllaLixManager manager;

    @After
    public void closeDatabase() {
        manager.database.close();
    }

    private static boolean due(EllaLixManager manager) {
        return manager.promptRule.shouldPrompt(manager.database, manager);
    }

    @Test
    public void thePromptIsDueAfterTheStartsAndNotAgainInTheSameVersion() {
        manager = new EllaLixManager(RuntimeEnvironment.getApplication());
        // EllaLixTask2 logs one app start per launch
        manager.logEvent(1);
        manager.logEvent(1);
        assertFalse(due(manager));
        manager.logEvent(1);
        assertTrue(due(manager));

        manager.recordPrompt();
        assertFalse(due(manager));
        manager.logEvent(1);
        manager.logEvent(1);
        manager.logEvent(1);
        assertFalse(due(manager));
    }

    @Test
    public void withConnectionsRequiredAnAttemptAloneIsNotEnough() {
        settings.set("ELLALIX_CONNREQUEST_NECESSARY", "1");
        manager = new EllaLixManager(RuntimeEnvironment.getApplication());
        manager.logEvent(1);
        manager.logEvent(1);
        manager.logEvent(1);
        manager.logEvent(2);
        assertFalse(due(manager));
        manager.logEvent(3);
        assertTrue(due(manager));
    }
}
