/*
 * Passes a module the current fix, whether one was found, and whether it is the first update.
 */
package app.home.modules;

import app.location.tracking.LocationFix;

/**
 * A home module whose search state is reset when the home screen is asked to refresh.
 */
public interface SearchStateModule {
    void refreshSearchState(LocationFix location, boolean found, boolean isInitialUpdate);
}
