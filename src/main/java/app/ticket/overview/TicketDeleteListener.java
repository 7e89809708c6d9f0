/*
 * Runs after the delete confirmation dialog. On a confirmed answer it removes the holder's ticket
 * from TicketStore, reloads the adapter's list from the store, sorts it latest-begin first as the
 * adapter constructor does, and redraws the whole list.
 */
package app.ticket.overview;

import app.ticket.web.TicketStore;

import de.talnolor.ticketing.web.Ticket;

import java.util.Collections;
import java.util.List;

import app.pushconfig.ProgressListener;

public class TicketDeleteListener implements ProgressListener {

    public final TicketListAdapter.TicketViewHolder holder;

    public TicketDeleteListener(TicketListAdapter.TicketViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(boolean confirmed, int which) {
        if(confirmed) {
            TicketListAdapter.TicketViewHolder holder = this.holder;
            // The ticket is looked up by the holder's current position before removal; afterwards
            // that position would point at another ticket.
            Ticket ticket = holder.adapter.tickets.get(holder.getAdapterPosition());
            TicketStore ticketStore = TicketStore.getInstance();
            ticketStore.removeTicket(ticket.id);
            this.holder.adapter.tickets = TicketStore.getInstance().getTickets();

            TicketListAdapter ticketListAdapter = this.holder.adapter;
            List list = ticketListAdapter.tickets;
            if (list != null) {
                Collections.sort(list, new TicketDateComparator(ticketListAdapter));
            }
            this.holder.adapter.notifyDataSetChanged();
        }
    }
}
