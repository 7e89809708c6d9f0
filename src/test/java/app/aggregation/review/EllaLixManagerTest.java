/*
 * Robolectric tests of the rating prompt. The first test simulates three app starts, checks the
 * prompt's layout, clicks it with a fake store app installed, and then checks the mail intent of
 * the settings' feedback row. The second logs events directly on a fresh manager with connection
 * requests required. Both depend on the static EllaLixManager.instance, which the after-hook
 * clears along with closing the database, so the next test builds its own.
 */
package app.aggregation.review;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.config.SettingsRule;
import app.startup.tasks.EllaLixStartEventTask;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.reviews.view.EllaLixView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

/**
 * The rating prompt shows in the planner once enough app starts are logged in ellalix.db
 * and leads to the store, and the settings' feedback row writes a mail to the address of the base
 * config; with connections required, an attempt alone is not enough for the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class EllaLixManagerTest {

    @Rule
    public final SettingsRule settings = new SettingsRule();

    @Before
    public void setUp() {
        // Defaults for every test: prompting on, 3 app starts and 1 day; tests override single
        // keys after this runs.
        settings.set("ELLALIX_ENABLED", "1");
        settings.set("ELLALIX_MIN_APPSTARTS", "3");
        settings.set("ELLALIX_MIN_DAYS", "1");
    }

    private EllaLixManager manager;

    @After
    public void closeDatabase() {
        // Every test must assign manager, or this hook fails on a null manager.
        manager.database.close();
        // Clearing the singleton makes the next test create a manager with its own database.
        EllaLixManager.instance = null;
    }

    private static boolean due(EllaLixManager manager) {
        // Asks the manager's rule directly, without the UI, whether the prompt is due now.
        return manager.promptRule.shouldPrompt(manager.database, manager);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void afterEnoughStartsThePlannerAsksForARatingAndTheSettingsWriteAFeedback() throws Exception {
        // 0 days, so the three starts alone make the prompt due within the test run.
        settings.set("ELLALIX_MIN_DAYS", "0");
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        app.storage.StorageManager.appContext = RuntimeEnvironment.getApplication();
        EllaLixManager.instance = null;
        TalnolorApp activity = null;
        // three starts of the app, each a new process (EllaLixStartEventTask logs a start once a process)
        for (int start = 0; start < 3; start++) {
            // Reset so that each start is logged as if in a new process; without it only the first
            // of the three would count.
            EllaLixStartEventTask.startLogged = false;
            activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
            TalnolorAppStartTest.runStartUp(activity);
        }
        manager = EllaLixManager.instance;
        // Runs posted main-thread work, so the prompt is attached and laid out before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        EllaLixView prompt = activity.getTopScreen().getView().findViewById(de.talnolor.common.R.id.view_ellalix);
        assertShown(prompt.messageView);
        assertShown(prompt.positiveButton);
        // the question stands above its answer
        int[] questionAt = new int[2], answerAt = new int[2];
        prompt.messageView.getLocationInWindow(questionAt);
        prompt.positiveButton.getLocationInWindow(answerAt);
        // Compares window y positions: the message's bottom must lie at or above the button's top.
        assertTrue(questionAt[1] + prompt.messageView.getHeight() <= answerAt[1]);
        // a store app is installed
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // Gives the store intent an app that resolves it, so the click can start it instead of
        // finding no handler.
        installFor(activity, store);
        // Drains the intents started during startup, so the next one read is the one from the
        // click.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start's own intents
        }
        prompt.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        // The click opens this app's own store page and hides the prompt.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, prompt.getVisibility());
        // the answered prompt holds back for the rest of the app version
        assertFalse(manager.promptRule.shouldPrompt(manager.database, manager));

        // the settings' feedback row: a mail app writes to the base config's address
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        installFor(activity, mail);
        // Opens the settings screen through the drawer entry, found by its title string.
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(de.talnolor.android.R.string.haf_nav_title_settings));
        View feedback = activity.getTopScreen().getView().findViewById(de.talnolor.common.R.id.button_settings_feedback);
        assertShown(feedback);
        feedback.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        // The recipient list holds exactly one address, the one from the configuration.
        assertArrayEquals(new String[] {"feedback@example.org"}, started.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Another app that handles the intent. */
    private static void installFor(TalnolorApp activity, Intent intent) {
        // A ResolveInfo naming another package is enough for the shadow package manager to resolve
        // the intent.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.other";
        app.activityInfo.name = "org.example.other.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private static void assertShown(View view) {
        // Shown means visible through the whole parent chain and laid out with a non-zero size,
        // not just set to VISIBLE.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void withConnectionsRequiredAnAttemptAloneIsNotEnough() {
        // Connection requests become a further condition for the prompt, on top of the settings
        // from setUp.
        settings.set("ELLALIX_CONNREQUEST_NECESSARY", "1");
        manager = new EllaLixManager(RuntimeEnvironment.getApplication());
        // With only events 1 and 2 logged the prompt stays off; adding one event 3 turns it on.
        manager.logEvent(1);
        manager.logEvent(1);
        manager.logEvent(1);
        manager.logEvent(2);
        assertFalse(due(manager));
        manager.logEvent(3);
        assertTrue(due(manager));
    }
}
