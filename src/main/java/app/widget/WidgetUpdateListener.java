package app.widget;

/**
 * Callbacks for the stages of a widget update, so a caller can react to start, update, error and
 * completion.
 */
public interface WidgetUpdateListener {
    /**
     * Diese Methode wird aufgrufen, wenn alles fertig ist.
     */
    void updateAll();

    /**
     * Diese Methode wird aufgrufen, wenn ein Fehler aufgetreten ist.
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
     * Diese Methode wird aufgerufen, wenn eine Aktualisierung beginnt.
     */
    void cancelUpdates();
}
