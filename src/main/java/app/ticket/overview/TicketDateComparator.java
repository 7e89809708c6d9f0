package app.ticket.overview;

import de.talnolor.ticketing.web.Ticket;

import java.util.Comparator;

/**
 * Orders tickets by validityBeginTime, latest first. Equal begin times return 0, so
 * Collections.sort, which is stable, keeps their previous relative order.
 */
public class TicketDateComparator implements Comparator {

    public TicketDateComparator(TicketListAdapter ticketListAdapter) {
    }

    public int compare(Object obj, Object obj2) {
        Ticket ticket = (Ticket) obj;
        Ticket ticket2 = (Ticket) obj2;
        long j = ticket.validityBeginTime;
        long j2 = ticket2.validityBeginTime;
        if (j > j2) {
            return -1;
        }
        return j < j2 ? 1 : 0;
    }
}
