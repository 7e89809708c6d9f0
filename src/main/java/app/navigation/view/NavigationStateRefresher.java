/*
 * Forwards every navigation event and progress callback to a NavigationStateLiveData, which posts
 * a fresh NavigationProgress; that LiveData registers this listener only while it has active
 * observers.
 */
package app.navigation.view;

import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationListener;
import app.navigation.view.NavigationMapContent.NavigationStateLiveData;

public class NavigationStateRefresher implements NavigationListener {
    public final NavigationStateLiveData loader;

    public NavigationStateRefresher(NavigationStateLiveData loader) {
        this.loader = loader;
    }

    @Override
    public boolean onEvent(NavigationEvent event) {
        loader.refreshState();
        return true;
    }

    @Override
    public void onProgress(int sectionIndex, int stopIndex) {
        loader.refreshState();
    }
}
