/*
 * Switches TICKETING_SYSTEM to 2 through SettingsRule before the activity is built. It then checks
 * two ways into the ticket shop: the drawer's tickets entry and an ACTION_VIEW intent with the
 * app's inter-app scheme and the eos host. Both must show the same alert message and leave the top
 * screen unchanged. shownMessage reads that message after idling the main looper.
 */
package app.ticket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.config.SettingsRule;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The ticket shop's menu entry and the eos link open the shop of the EOS connector
 * (TICKETING_SYSTEM=2, set here; its stand-in sells nothing) over the current screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TicketShopTagTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    /**
     * Idles first so the dialog is created and shown. It then takes the latest alert dialog, which
     * throws if none was made, and dismisses it after reading.
     */
    private static String shownMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void theMenuEntryAndTheTicketListLinkOpenTheShopWithNoTicketBought() throws Exception {
        // Set before buildActivity, so the activity starts with the EOS connector selected.
        settings.set("TICKETING_SYSTEM", "2");
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        TalnolorAppStartTest.runStartUp(activity);
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment top = activity.getTopScreen();

        Intent menu = TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_tickets));
        // tapDrawerEntry hands back the intent it fired; its EXTRA_STACK names the stack that the
        // entry targets.
        assertEquals("ticket_shop", menu.getStringExtra(MainNavigationHandler.EXTRA_STACK));
        assertEquals("No ticket bought.", shownMessage());
        // The same screen object stays on top: the shop opened over it without replacing it.
        assertSame(top, activity.getTopScreen());

        // newIntent delivers the link to the running activity, built as the scheme string plus
        // "://eos?screen=ticketList".
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.haf_inter_app_scheme) + "://eos?screen=ticketList")));
        assertEquals("No ticket bought.", shownMessage());
        assertSame(top, activity.getTopScreen());
    }
}
