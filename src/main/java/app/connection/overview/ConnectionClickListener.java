/*
 * Opens a detail screen for the connection at a fixed adapter position when its overview row is
 * clicked. The whole current connection list and the controller's search controller are passed
 * along, and the screen currently in front is kept as the screen to return to.
 */
package app.connection.overview;

import android.view.View;

import app.push.Connection;
import app.push.ConnectionList;
import app.ui.BaseFragment;
import app.connection.details.ConnectionOverviewAdapter;
import app.connection.details2.ConnectionDetailScreen;

/**
 * Opens the detail screen of the clicked connection.
 */
public class ConnectionClickListener implements View.OnClickListener {
    public final ConnectionOverviewController controller;
    /**
     * Fixed when the row is built; the connection itself is looked up only at click time.
     */
    public final int index;

    public ConnectionClickListener(ConnectionOverviewController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        ConnectionOverviewAdapter adapter = controller.adapter;
        int index = this.index;
        ConnectionList connList = adapter.connection;
        // Resolved against whatever list the adapter holds when the click happens, not when the
        // row was built.
        Connection connection = adapter.getConnectionAt(index);

        BaseFragment backScreen = controller.contextView.getNavigationStack().getScreenOrRoot(true);
        // Rows in FIRST or LAST position pass true, and every other row passes false.
        final boolean disableContextMenu = adapter.getPositionType(ConnectionClickListener.this.index)
                == ConnectionOverviewAdapter.ConnectionPosition.FIRST
                || adapter.getPositionType(ConnectionClickListener.this.index)
                == ConnectionOverviewAdapter.ConnectionPosition.LAST;
        ConnectionDetailScreen connectionDetailScreen = new ConnectionDetailScreen(
                controller.contextView,
                backScreen,
                connection,
                connList,
                controller.searchController,
                disableContextMenu);

        // A back screen that listens for changes hears about the chosen connection before the
        // push, and is then linked so the detail screen reports later changes to it.
        if (backScreen instanceof ConnectionDetailScreen.ConnectionChangeListener) {
            ConnectionDetailScreen.ConnectionChangeListener listener = (ConnectionDetailScreen.ConnectionChangeListener) backScreen;
            listener.onConnectionChanged(connection);
            connectionDetailScreen.connectionChangeListener = listener;
        }

        controller.contextView.getNavigationStack().pushScreen(connectionDetailScreen, backScreen, 7);
    }
}
