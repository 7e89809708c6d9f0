/*
 * Declares an empty interface in the ticket UI package, with no methods.
 */
package app.ticket.ui;

public interface TicketObserver {

}
