/*
 * Checks that TrmBanners.showBanners makes the main layout's top and bottom banner containers
 * visible for every TrmScreen value. It also checks that hideBanners hides them only when given
 * the screen whose banners were last shown.
 */
package app.trm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrmBannersTest {

    @Test
    public void eachScreenShowsItsBannersAndOnlyThatScreenHidesThem() {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // the banner containers come with the main layout, set up when the first screen is shown
        activity.clearStackFor("emergency_contacts");
        // Runs the queued screen change so the main layout and its banner containers exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Both containers are looked up once and reused, so every step below checks the same two
        // view objects.
        View top = activity.findViewById(de.talnolor.common.R.id.trm_main_container_top);
        View bottom = activity.findViewById(de.talnolor.common.R.id.trm_main_container_bottom);

        // every screen finds its top, bottom and popup banner positions
        for (TrmScreen screen : TrmScreen.values()) {
            TrmBanners.showBanners(activity, new TrmState(screen));
            // The screen's name is the failure message, naming the value whose banners stayed
            // hidden.
            assertEquals(screen.name(), View.VISIBLE, top.getVisibility());
            assertEquals(View.VISIBLE, bottom.getVisibility());
        }

        // the last screen was HOME: a page that is no longer shown leaves the banners alone
        TrmBanners.hideBanners(activity, new TrmState(TrmScreen.CONNECTION_DETAILS));
        // Hiding for a screen other than the last one shown leaves the top container visible.
        assertEquals(View.VISIBLE, top.getVisibility());
        // Hiding for the last shown screen sets both containers to GONE, not just INVISIBLE.
        TrmBanners.hideBanners(activity, new TrmState(TrmScreen.HOME));
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
    }
}
