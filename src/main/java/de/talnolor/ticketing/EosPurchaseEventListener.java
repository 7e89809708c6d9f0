package de.talnolor.ticketing;

/**
 * Listener for purchase events of a ticketing backend, handed to
 * {@link TicketEosConnector#addPurchaseEventListener}.
 */
public interface EosPurchaseEventListener {
}
