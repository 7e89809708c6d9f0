/*
 * Callback interface receiving a NavigationManager whose navigation changed.
 */
package c.a.navigation;

import app.navigation.core.NavigationManager;

public interface TripStateListener {
    void onNavigationChanged(NavigationManager navigationManager);
}
