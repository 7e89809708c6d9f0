package app.widget;

/**
 * Schedules widget updates: an update now (of some or all widgets), the next periodic update, or
 * cancelling the pending ones.
 */
public interface WidgetUpdateListener {
    /**
     * Updates all widgets now.
     */
    void updateAll();

    /**
     * Replaces the pending update by the next periodic one; cancels it when updates are off or no
     * widget holds a search.
     */
    void scheduleNextUpdate();

    /**
     * Diese Methode wird aufgerufen, wenn ein Widget aktualisiert wird.
     *
     * @param widgetIds IDs des Widgets
     * @param online    Gibt an, ob eine Online-Verbindung notwendig ist.
     */
    void onUpdate(int[] widgetIds, boolean online);

    /**
     * Cancels the pending updates.
     */
    void cancelUpdates();
}
