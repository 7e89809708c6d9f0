package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.config.SettingsRule;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theFaqAndPrivacyStacksLoadTheirConfiguredPages() {
        settings.set("URL_FAQ", "https://example.org/faq");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();

        // what the menu's ACTION_SHOW_STACK intent runs for the tags
        activity.clearStackFor("faq");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof WebViewFragment);
        WebViewFragment faq = (WebViewFragment) activity.getTopScreen();
        assertEquals("https://example.org/faq", shadowOf(faq.webView).getLastLoadedUrl());

        activity.clearStackFor("privacy");
        ShadowLooper.idleMainLooper();
        WebViewFragment privacy = (WebViewFragment) activity.getTopScreen();
        assertEquals(activity.getString(de.talnolor.common.R.string.haf_privacy_link_url), shadowOf(privacy.webView).getLastLoadedUrl());
    }
}
