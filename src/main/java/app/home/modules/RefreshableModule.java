/*
 * Contract for a home module that can reload its content when asked.
 */
package app.home.modules;

/**
 * A home module that reloads its content when the home screen refreshes it (once a minute while
 * shown).
 */
public interface RefreshableModule {
    void refresh();
}
