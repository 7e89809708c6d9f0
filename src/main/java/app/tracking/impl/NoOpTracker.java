/*
 * Implements TicketObserver with no members and ignores its constructor argument.
 */
package app.tracking.impl;

import app.ticket.ui.TicketObserver;

public class NoOpTracker implements TicketObserver {

    public NoOpTracker(String noop) {
        // Do nothing...
    }

}
