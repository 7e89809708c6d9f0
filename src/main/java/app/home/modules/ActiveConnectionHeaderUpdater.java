/*
 * Builds a request from the view and the connection with
 * HomeModuleActiveConnectionView.buildRequest, and passes it to the header together with the
 * view's navigation.
 */
package app.home.modules;

import android.view.View;

import app.push.Connection;

import de.talnolor.home.view.HomeModuleActiveConnectionView;

/**
 * Fills and shows the header of the active connection module.
 */
public class ActiveConnectionHeaderUpdater implements Runnable {
    public final HomeModuleActiveConnectionView view;
    public final Connection connection;

    public ActiveConnectionHeaderUpdater(HomeModuleActiveConnectionView view, Connection connection) {
        this.view = view;
        this.connection = connection;
    }

    @Override
    public void run() {
        // Without a header view nothing happens, not even a visibility change.
        if (view.headerView != null) {
            view.headerView.setData(view.navigation, HomeModuleActiveConnectionView.buildRequest(view, connection));
            view.headerView.setVisibility(View.VISIBLE);
        }
    }
}
