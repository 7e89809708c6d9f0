/*
 * Sorts tickets by validityBeginTime, latest first: a later begin returns -1 so it goes ahead,
 * e.g. begin 200 sorts before 100. Equal begins return 0 and keep their order under a stable sort.
 */
package app.ticket.overview;

import de.talnolor.ticketing.web.Ticket;

import java.util.Comparator;

public class TicketDateComparator implements Comparator {

    public TicketDateComparator(TicketListAdapter ticketListAdapter) {
    }

    public int compare(Object first, Object second) {
        Ticket firstTicket = (Ticket) first;
        Ticket secondTicket = (Ticket) second;
        long firstBegin = firstTicket.validityBeginTime;
        long secondBegin = secondTicket.validityBeginTime;
        if (firstBegin > secondBegin) {
            return -1;
        }
        return firstBegin < secondBegin ? 1 : 0;
    }
}
