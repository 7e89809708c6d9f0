package app.navigation.core;

/**
 * Events and progress are delivered on the main thread by NavigationManager, except
 * DestinationReachedTask, which calls listeners on whatever thread runs it.
 */
public interface NavigationListener {
    /**
     * Wird bei Aenderung des Navigationsfortschritts aufgerufen.
     *
     * @param currentSection Die Nummer des aktuellen Abschnitts.
     * @param sectionCount   Die Gesamtanzahl an Abschnitten.
     */
    void onProgress(int currentSection, int sectionCount);

    /**
     * Wird aufgerufen, wenn ein Navigations-Ereignis eintritt.
     *
     * @param event Art des Ereignisses.
     */
    boolean onEvent(NavigationEvent event);
}
