/*
 * Opens a page through ChromeCustomTabsExternalBrowserManager from a bare Robolectric activity and
 * reads the next started activity from its shadow. A ticket URL must start a VIEW intent for the
 * same URL that carries the custom-tabs session extra and a toolbar colour equal to haf_primary. A
 * null URL must start nothing.
 */
package de.talnolor.ticketing.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import de.talnolor.style.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web ticket shop opens its ticket pages in a custom tab (job: ticket shop, web tickets). */
@RunWith(RobolectricTestRunner.class)
public class ChromeCustomTabsExternalBrowserManagerTest {

    @Test
    public void ticketPageOpensAsCustomTabInTheAppColour() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ChromeCustomTabsExternalBrowserManager().openUrl(screen, "https://tickets.example.org/shop?id=7");

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://tickets.example.org/shop?id=7", started.getDataString());
        // Under the custom-tabs protocol, the session extra's presence is what marks the VIEW
        // intent as a custom-tab request to the browser.
        assertTrue(started.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals(ContextCompat.getColor(screen, R.color.haf_primary),
                started.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }

    @Test
    public void withoutAddressNothingIsOpened() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ChromeCustomTabsExternalBrowserManager().openUrl(screen, null);

        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
