package app.ticket.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.AppConfig;
import app.config.HciStandInRule;
import app.http.HttpRequestTask;
import app.storage.StorageManager;
import app.ticket.web.TicketStore;
import app.ticket.web.TicketWebFragment;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ticketing.web.Ticket;
import de.talnolor.ticketing.web.ui.TicketWebTicketView;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The menu's tickets entry opens the ticket overview of the base config's web tickets
 * (TICKETING_SYSTEM=1, the web ticket handler): no ticket bought; its action loads the web shop's
 * page (served by the stand-in's files), whose dialogs show, and back shows the overview again,
 * listing a ticket that the shop's script hands over with its validity; a ticket whose download
 * failed opens its page on a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TicketOverviewFragmentTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    /** The app that handOverTicket started. */
    private TalnolorApp activity;

    @Test
    public void theTicketsEntryShowsTheOverviewAndItsShop() throws Exception {
        // the shop page binds the browser's custom tabs service: here one that gives no session
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.android.chrome"),
                new ComponentName("com.android.chrome", "CustomTabsService"), new Binder());
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_tickets));
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof TicketOverviewFragment);
        TicketOverviewFragment overview = (TicketOverviewFragment) activity.getTopScreen();
        assertEquals(0, overview.adapter.getItemCount());
        assertTrue(overview.noTicketsText.isShown() && overview.noTicketsText.getWidth() > 0);

        Menu menu = ((Toolbar) activity.findViewById(de.talnolor.common.R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(de.talnolor.common.R.string.haf_ticket_reload).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof TicketWebFragment);
        TicketWebFragment shop = (TicketWebFragment) activity.getTopScreen();
        assertTrue(shop.webView.getMeasuredWidth() > 0 && shop.webView.getMeasuredHeight() > 0);
        String url = AppConfig.instance.settings.getString("TICKETING_WEB_LOAD_TICKETS_URL", null);
        assertEquals(url, shadowOf(shop.webView).getLastLoadedUrl());
        String html = new String(new HttpRequestTask(activity).requestWithHeaders(url, null), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Ticket shop"));

        // the shop's script calls the app's dialog on the WebView's bridge thread: the dialog shows
        Thread bridge = new Thread(() -> shop.new TicketJsInterface().showDialog("Ticket shop", "Payment done.", "OK"));
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Payment done.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(overview, activity.getTopScreen());
    }

    @Test
    public void aBoughtTicketShowsWhenItIsValidFrom() throws Exception {
        TicketOverviewFragment overview = handOverTicket("ticket-1", false);
        TicketWebTicketView row = (TicketWebTicketView) overview.ticketList.getChildAt(0);
        assertTrue(row.validityBeginView.isShown() && row.validityBeginView.getWidth() > 0);
        String begin = row.validityBeginView.getText().toString();
        assertTrue(begin, begin.startsWith("Valid from 06.05., 8:15"));
        TicketStore.getInstance().removeTicket("ticket-1");
    }

    @Test
    public void aTicketWhoseDownloadFailedOpensItsPageOnATap() throws Exception {
        TicketOverviewFragment overview = handOverTicket("ticket-2", true);
        assertEquals(Ticket.State.FAILED, TicketStore.getInstance().findTicket("ticket-2").state);
        TicketWebTicketView row = (TicketWebTicketView) overview.ticketList.getChildAt(0);
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof TicketWebFragment);
        String url = AppConfig.instance.settings.getString("TICKETING_WEB_LOAD_TICKETS_URL", null);
        assertEquals(url, shadowOf(((TicketWebFragment) activity.getTopScreen()).webView).getLastLoadedUrl());
        TicketStore.getInstance().removeTicket("ticket-2");
    }

    /**
     * From the app's start, opens the tickets entry's shop, whose script hands over a ticket valid
     * from 8:15 to 9:45, waits for its download and goes back to the overview. Where its own page
     * is missing (404) its download fails; its second link is then the shop's page.
     */
    private TicketOverviewFragment handOverTicket(String id, boolean pageMissing) throws Exception {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        StorageManager.appContext = RuntimeEnvironment.getApplication();
        TicketStore.instance = null;
        activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_tickets));
        TicketOverviewFragment overview = (TicketOverviewFragment) activity.getTopScreen();
        Menu menu = ((Toolbar) activity.findViewById(de.talnolor.common.R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(de.talnolor.common.R.string.haf_ticket_reload).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        ShadowLooper.idleMainLooper();
        TicketWebFragment shop = (TicketWebFragment) activity.getTopScreen();
        String url = AppConfig.instance.settings.getString("TICKETING_WEB_LOAD_TICKETS_URL", null);
        String link = pageMissing ? url.replace("tickets.html", id + ".html") : url;
        String second = pageMissing ? url : "Flughafen - Marktplatz";
        Thread bridge = new Thread(() -> shop.new TicketJsInterface().fetchTicket(link, second, id,
                "Single ticket", "Adult", "3.20 EUR", "2031-05-06T08:15:00Z", "2031-05-06T09:45:00Z", "2031-05-06T09:45:00Z"));
        bridge.start();
        bridge.join();
        HciStandInRule.idleUntil(() -> TicketStore.getInstance().findTicket(id).state != Ticket.State.LOADING);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(overview, activity.getTopScreen());
        return overview;
    }
}
