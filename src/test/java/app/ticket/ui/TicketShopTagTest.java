package app.ticket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import app.config.SettingsRule;
import app.ui.BaseFragment;
import app.widget3.InterAppUriParser;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #40: the ticket_shop tag and the eos link with no ticketing connector configured. */
@RunWith(RobolectricTestRunner.class)
public class TicketShopTagTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void withoutAConnectorTheTagAndTheTicketListLinkLeaveTheCurrentScreen() {
        settings.set("TICKETING_SYSTEM", "0");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        activity.clearStackFor(activity.getCurrentTag());
        ShadowLooper.idleMainLooper();
        String tag = activity.getCurrentTag();
        BaseFragment top = activity.getTopScreen();
        // the start-up permission request
        shadowOf(activity).getNextStartedActivity();

        activity.clearStackFor("ticket_shop");
        ShadowLooper.idleMainLooper();
        assertEquals(tag, activity.getCurrentTag());
        assertSame(top, activity.getTopScreen());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri link = Uri.parse(activity.getString(R.string.haf_inter_app_scheme) + "://eos?screen=ticketList");
        assertFalse(new InterAppUriParser(activity, activity, activity, link).handleUniversalLink());
        assertSame(top, activity.getTopScreen());
    }
}
