/*
 * Contract for a module whose content can be refreshed on demand.
 */
package app.home.modules;

/**
 * A home module refreshed by the home screen's auto refresh timer.
 */
public interface AutoRefreshModule {
    void refresh();
}
