/*
 * Opens the details for a tapped matrix column. The connection at that index is stored as the
 * overview's highlighted connection and shown in a new ConnectionDetailScreen pushed onto the
 * navigation stack.
 */
package app.connection.details2;

import app.push.Connection;

import de.talnolor.ui.planner.matrix.MatrixView;

public class MatrixListenerHolder implements MatrixView.OnColumnTapListener {

    public final ConnectionOverviewScreen screen;

    public MatrixListenerHolder(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onColumnTap(int index) {
        // Each column is the connection of the same index in the search result.
        Connection connection = screen.searchResult.getConnectionAt(index);
        screen.highlightedConnection = connection;
        // The detail screen gets the overview's search result and search controller, so it works
        // on the same result set as the matrix.
        ConnectionDetailScreen details = new ConnectionDetailScreen(screen.talnolorContext, screen,
                connection, screen.searchResult, screen.searchController, false);
        screen.talnolorContext.getNavigationStack().pushScreen(details, screen, 7);
    }
}
