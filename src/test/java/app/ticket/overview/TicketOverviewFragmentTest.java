package app.ticket.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ticket.web.TicketStore;
import app.ticket.web.WebTicketHandler;

import de.talnolor.main.TalnolorApp;
import de.talnolor.ticketing.web.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TicketOverviewFragmentTest {

    @Test
    public void aKeptWebTicketIsListedInTheOverview() {
        Ticket ticket = new Ticket();
        ticket.id = "T-1";
        ticket.title = "Tageskarte";
        ticket.price = "7,90 EUR";
        ticket.validityBeginTime = System.currentTimeMillis();
        ticket.updatedAt = System.currentTimeMillis() + 3_600_000L;
        ticket.state = Ticket.State.LOADING;
        TicketStore.getInstance().addTicket(ticket);
        // a later start reads the tickets back from the "tickets" store
        TicketStore.instance = null;

        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // the web ticket handler opens the overview on the ticket_shop stack
        new WebTicketHandler(activity).onStatusChanged(1);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getTopScreen() instanceof TicketOverviewFragment);
        TicketOverviewFragment overview = (TicketOverviewFragment) activity.getTopScreen();
        assertEquals(1, overview.adapter.getItemCount());
        assertEquals("Tageskarte", overview.adapter.tickets.get(0).title);
        assertEquals(View.GONE, overview.noTicketsText.getVisibility());
        assertTrue(overview.footerText.getText().toString().startsWith("Ticket footer text 1 "));
    }
}
