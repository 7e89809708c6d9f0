/*
 * Ends the loading state of the active-connection module. The loading bar is hidden in both cases;
 * then either the connection is shown, or the empty state with its error text replaces it. This
 * runnable never shows the header; it only hides it when there is no connection.
 */
package app.home.modules;

import android.view.View;

import app.push.Connection;

import de.talnolor.home.view.HomeModuleActiveConnectionView;

/**
 * Shows the active connection, or the empty state when there is none.
 */
public class ActiveConnectionUpdater implements Runnable{
    public final HomeModuleActiveConnectionView view;
    public final Connection connection;

    public ActiveConnectionUpdater(HomeModuleActiveConnectionView view, Connection connection) {
        this.view = view;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (view.loadingBar != null) {
            view.loadingBar.setVisibility(View.GONE);
        }

        // The error text is not touched in this branch.
        if (connection != null) {
            if (view.noContentLayout != null) {
                view.noContentLayout.setVisibility(View.GONE);
            }
            if (view.connectionView != null) {
                // Gets a request built from the view and the connection, plus a fixed tracking key
                // string. The view is then shown with walk info off and travel infos fixed to two
                // lines.
                view.connectionView.setConnection(HomeModuleActiveConnectionView.buildRequest(view, connection), connection, -1, -1, false, false, null, "HomeFavoriteJourneysJourneyInfo", null);
                view.connectionView.setVisibility(View.VISIBLE);
                view.connectionView.setWalkInfoVisible(false);
                view.connectionView.setTravelInfosFixLinesCount(2);
            }
        } else {
            if (view.noContentLayout != null) {
                view.noContentLayout.setVisibility(View.VISIBLE);
            }
            if (view.errorText != null) {
                view.errorText.setVisibility(View.VISIBLE);
            }
            if (view.connectionView != null) {
                view.connectionView.setVisibility(View.GONE);
            }
            if(view.headerView != null) {
                view.headerView.setVisibility(View.GONE);
            }
        }
        // Redraws the module after the visibility changes.
        view.invalidate();
    }
}
