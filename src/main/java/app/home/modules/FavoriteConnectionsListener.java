/*
 * A module callback whose run only records a press on the favorite connections view; it starts no
 * navigation or search itself.
 */
package app.home.modules;

import app.homescreen.HomeScreenModule;

import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;

/**
 * Callback of the favorite connections module.
 */
public class FavoriteConnectionsListener implements HomeScreenModule.ModuleCallback {

    public final HomeModuleFavoriteConnectionsView view;

    public FavoriteConnectionsListener(HomeModuleFavoriteConnectionsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.trackPress();
    }
}
