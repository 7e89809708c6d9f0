package de.talnolor.ticketing.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ChromeCustomTabsExternalBrowserManagerTest {

    @Test
    public void opensTheTicketUrlAsACustomTab() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ChromeCustomTabsExternalBrowserManager manager = new ChromeCustomTabsExternalBrowserManager();

        manager.openUrl(app, "https://tickets.example/shop");

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://tickets.example/shop"), started.getData());
        // without a bound browser session the intent names no package, yet marks a custom tab
        assertNull(started.getPackage());
        assertTrue(started.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
        assertTrue(started.hasExtra("android.support.customtabs.extra.TOOLBAR_COLOR"));
    }

    @Test
    public void ignoresAMissingUrl() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        new ChromeCustomTabsExternalBrowserManager().openUrl(app, null);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
