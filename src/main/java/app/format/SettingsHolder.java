/*
 * Holds the single shared ticket event listener; the private constructor blocks any other
 * instance.
 */
package app.format;

import app.ticket.ui.TicketEventListener;

public final class SettingsHolder implements TicketEventListener {
    
    public static final SettingsHolder instance = new SettingsHolder();
    
    private SettingsHolder() {
    }
    
}
