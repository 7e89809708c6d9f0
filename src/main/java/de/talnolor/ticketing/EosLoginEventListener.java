package de.talnolor.ticketing;

/**
 * Listener for login events of a ticketing backend, handed to
 * {@link TicketEosConnector#addLoginEventListener}.
 */
public interface EosLoginEventListener {
}
