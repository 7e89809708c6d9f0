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
import android.widget.CheckBox;

import app.config.SettingsRule;
import app.screens.FairtiqInfoFragment;
import app.storage.StorageManager;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** Job #44: the "vmt.fairtiq" menu tag hands off to the external fare app or its store page. */
@RunWith(RobolectricTestRunner.class)
public class FareAppHandOffTest {

    private static final String APP_ID = "com.example.fareapp";
    private static final String APP_URL = "fareapp://open";
    private static final String STORE_URL = "market://details?id=" + APP_ID;

    @Rule public final SettingsRule settings = new SettingsRule();

    private TalnolorApp launch() {
        settings.set("VMT_FAIRTIQ_APPID", APP_ID);
        settings.set("VMT_FAIRTIQ_URL", APP_URL);
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        activity.clearStackFor(activity.getCurrentTag());
        ShadowLooper.idleMainLooper();
        StorageManager.openStore("FAIRTIQ").remove("hide");
        // a store app and, if installed, the fare app answer their links
        resolvable(activity, STORE_URL, "com.android.vending");
        resolvable(activity, APP_URL, APP_ID);
        return activity;
    }

    private static void resolvable(TalnolorApp activity, String uri, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private static void install(TalnolorApp activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = APP_ID;
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.installPackage(info);
    }

    @Test
    public void firstTheInfoPageOffersTheStorePageWhenTheAppIsMissing() {
        TalnolorApp activity = launch();
        assertFalse(new MainNavigationHandler(activity).performNavigation(activity, "vmt.fairtiq"));
        Intent stack = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationHandler.ACTION_SHOW_STACK, stack.getAction());
        assertEquals("vmt.fairtiq", stack.getStringExtra(MainNavigationHandler.EXTRA_STACK));

        activity.clearStackFor("vmt.fairtiq");
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof FairtiqInfoFragment);

        // "do not ask again" ticked, then the button
        ((CheckBox) activity.getTopScreen().getView().findViewById(R.id.haf_fairtiq_checkbox)).setChecked(true);
        activity.getTopScreen().getView().findViewById(R.id.haf_fairtiq_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        assertTrue(StorageManager.openStore("FAIRTIQ").contains("hide"));
    }

    @Test
    public void onceHiddenTheTagLaunchesTheInstalledApp() {
        TalnolorApp activity = launch();
        StorageManager.openStore("FAIRTIQ").put("hide", "hide");
        install(activity);

        assertFalse(new MainNavigationHandler(activity).performNavigation(activity, "vmt.fairtiq"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(APP_URL, app.getDataString());
    }
}
