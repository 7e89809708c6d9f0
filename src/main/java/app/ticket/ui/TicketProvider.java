package app.ticket.ui;

import android.app.Activity;

/**
 * Base class for the ticket providers.
 */
public abstract class TicketProvider {

    /**
     * The current activity in which the ticketing is happening.
     */
    public Activity activity;

    /**
     * Creates a new ticket provider object.
     * @param activity the activity
     */
    public TicketProvider(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return `true` if the ticket is ready
     */
    public boolean isReady() {
        // Returns false unless a subclass overrides it.
        return false;
    }

    /**
     * @return `true` if the provider has a settings screen; false unless a subclass overrides it.
     */
    public boolean hasSettings() {
        return false;
    }

    /**
     * Opens the provider's settings screen; does nothing by default.
     */
    public void showSettings() {
    }

    /**
     * @return the ticket mode currently used
     */
    public abstract TicketMode getMode();


    /**
     * Does nothing by default; subclasses may override it.
     */
    public void onResume() {

    }

    public abstract void onStatusChanged(int status);

    public abstract void sendEvent(Object... params);

    public abstract boolean isSameTicket(String tariff, String articleKey);

    public abstract void notifyListeners(Object... params);

    /**
     * Identifies the ticketing back end a provider uses.
     */
    public enum TicketMode {
        HANSECOM_HANDY_TICKET, WEB, BYTEMARK
    }
}
