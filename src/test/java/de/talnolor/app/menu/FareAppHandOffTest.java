/*
 * Covers both routes to the external fare app. prepare clears the "hide" flag in the "FAIRTIQ"
 * store and registers activities that answer the store URL and the app URL. install adds the app's
 * package; the first test leaves it out, so there APP_ID is not installed. The first test goes
 * from the connection details through the info page's checkbox and button to the store. The second
 * sets the flag itself and calls MainNavigationHandler directly with the menu tag.
 */
package de.talnolor.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionDetailScreenTest;
import app.screens.FairtiqInfoFragment;
import app.storage.StorageManager;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The connection details' check-in button first shows the external fare app's info page,
 * whose button opens the store page when the app is missing; once hidden, the "vmt.fairtiq" menu
 * tag launches the installed app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FareAppHandOffTest {

    // the base config's VMT_FAIRTIQ_APPID and VMT_FAIRTIQ_URL
    private static final String APP_ID = "org.example.fareapp";
    private static final String APP_URL = "fareapp://open";
    private static final String STORE_URL = "market://details?id=" + APP_ID;

    @Rule public final HciStandInRule server = new HciStandInRule();

    private static void prepare(TalnolorApp activity) {
        // The flag lives in storage, so it is removed first; otherwise the info page would depend
        // on what an earlier run left there.
        StorageManager.openStore("FAIRTIQ").remove("hide");
        // a store app and, if installed, the fare app answer their links
        resolvable(activity, STORE_URL, "com.android.vending");
        resolvable(activity, APP_URL, APP_ID);
    }

    /**
     * Registers a ResolveInfo for an ACTION_VIEW intent on exactly this URI, so package manager
     * queries for that intent find an activity of the given package. The activity name is only
     * built from the package name.
     */
    private static void resolvable(TalnolorApp activity, String uri, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /**
     * Only the package name is set, which is enough for the package manager to know APP_ID as
     * installed.
     */
    private static void install(TalnolorApp activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = APP_ID;
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.installPackage(info);
    }

    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theDetailsCheckInShowsTheInfoPageThatOpensTheStorePage() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        prepare(activity);
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(activity);
        View checkIn = details.getView().findViewById(R.id.button_checkinout);
        // The button gets its size only after the details have loaded from HciStandInRule's server
        // and been laid out.
        HciStandInRule.idleUntil(() -> checkIn.getWidth() > 0);
        assertShown(checkIn);
        checkIn.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof FairtiqInfoFragment);

        // "do not ask again" ticked, then the button
        CheckBox ask = activity.getTopScreen().getView().findViewById(R.id.haf_fairtiq_checkbox);
        View button = activity.getTopScreen().getView().findViewById(R.id.haf_fairtiq_button);
        assertShown(ask);
        assertShown(button);
        // The box is ticked before the button is pressed. The assertion at the end checks that
        // this choice was stored as "hide" in the "FAIRTIQ" store.
        ask.performClick();
        // Empties the started-activity queue, so the next read returns the intent of the button's
        // press.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start's and the details' own intents
        }
        button.performClick();
        // APP_ID is not installed in this test, so the button sends the user to the store URL.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        assertTrue(StorageManager.openStore("FAIRTIQ").contains("hide"));
    }

    @Test
    public void onceHiddenTheTagLaunchesTheInstalledApp() {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Shows the start stack without running the start-up tasks.
        activity.clearStackFor(activity.getCurrentTag());
        ShadowLooper.idleMainLooper();
        prepare(activity);
        // With the flag set, the info page is skipped. Once the package is installed, the tag
        // opens the app URL rather than the store.
        StorageManager.openStore("FAIRTIQ").put("hide", "hide");
        install(activity);

        // For this tag the call returns false, and the hand-off shows only as the started intent.
        assertFalse(new MainNavigationHandler(activity).performNavigation(activity, "vmt.fairtiq"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(APP_URL, app.getDataString());
    }
}
