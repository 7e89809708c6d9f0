/*
 * Runs the search again for the currently shown connection when the user swipes to refresh.
 */
package app.calrotro.details;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.privania.SearchController;
import app.push.Connection;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ConnectionDetailsFragment fragment;

    public RefreshListener(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SearchController controller = fragment.controller;
        Connection connection = fragment.registry.getDetailsViewModel().connection.getValue();
        // The controller must already hold a search result, set through setRequestParams as the
        // message says; otherwise a refresh throws.
        if (controller.searchResult == null) {
            throw new RuntimeException("setRequestParams() must be called before any action is performed");
        }
        // The search session is created on first use.
        if (controller.searchSession == null) {
            controller.processNext();
        }
        // The connection read above is passed as it is, even if none has loaded yet.
        controller.searchSession.search(connection);
    }
}
