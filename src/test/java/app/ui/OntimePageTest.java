/*
 * Runs start-up, taps the drawer's ontime entry, and expects a WebViewFragment titled with the
 * traffic-situation string. Its web view must be measured and must have loaded the configured
 * INFO_URL. That URL is then fetched through HttpRequestTask to confirm the HciStandInRule serves
 * a page holding the expected heading.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.base.AppConfig;
import app.config.HciStandInRule;
import app.http.HttpRequestTask;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The drawer's ontime entry loads the traffic situation page that the base config names
 * (INFO_URL, served by the stand-in's files) on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OntimePageTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void theOntimeEntryLoadsTheTrafficSituationPage() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Start-up runs before the drawer is used.
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_ontime));
        // The cast throws ClassCastException if the entry opened some other screen.
        WebViewFragment page = (WebViewFragment) activity.getTopScreen();
        // The fragment's title field is compared with the resource string, not with the toolbar's
        // text.
        assertEquals(activity.getString(R.string.haf_traffic_situation), page.title);
        assertTrue(page.webView.getMeasuredWidth() > 0 && page.webView.getMeasuredHeight() > 0);
        // With a null default, a missing key makes url null, and the check then expects a null
        // last loaded URL.
        String url = AppConfig.instance.settings.getString("INFO_URL", null);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // the page that it names
        String html = new String(new HttpRequestTask(activity).requestWithHeaders(url, null), StandardCharsets.UTF_8);
        // The fetched HTML is the failure message, so a mismatch shows what was served.
        assertTrue(html, html.contains("Traffic situation"));
    }
}
