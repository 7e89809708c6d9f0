/*
 * Opens the FAQ and the legal notes through the drawer after start-up and checks which URL each
 * web view loaded last. The FAQ URL must match exactly. For the legal page only the URL without
 * its query is compared, and a verOutput query parameter must be present.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The drawer's FAQ and legal notes load the pages that the base config names, on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WebViewFragmentTest {

    /**
     * Taps the drawer entry whose text is the given string resource and returns the new top
     * screen. The cast throws if that screen is not a WebViewFragment.
     */
    private static WebViewFragment open(TalnolorApp activity, int title) {
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(title));
        WebViewFragment page = (WebViewFragment) activity.getTopScreen();
        // Robolectric's web view measures, but keeps no frame
        assertTrue(page.webView.getMeasuredWidth() > 0 && page.webView.getMeasuredHeight() > 0);
        return page;
    }

    @Test
    public void theFaqAndTheLegalNotesLoadTheirConfiguredPages() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);

        WebViewFragment faq = open(activity, R.string.haf_nav_title_faq);
        // An exact match, so any added query would fail this check.
        assertEquals("https://example.org/faq", shadowOf(faq.webView).getLastLoadedUrl());

        WebViewFragment legal = open(activity, R.string.haf_nav_title_legal);
        Uri page = Uri.parse(shadowOf(legal.webView).getLastLoadedUrl());
        // clearQuery drops every parameter, so only the scheme, host and path are compared.
        assertEquals("https://example.org/legal", page.buildUpon().clearQuery().build().toString());
        // Only the parameter's presence is checked, not its value.
        assertTrue(page.getQueryParameter("verOutput") != null);
    }
}
