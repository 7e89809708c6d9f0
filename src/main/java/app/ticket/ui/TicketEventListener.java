package app.ticket.ui;

/**
 * A listener for ticketing events.
 */
public interface TicketEventListener {
}
