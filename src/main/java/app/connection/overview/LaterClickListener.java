package app.connection.overview;

import android.view.View;

/**
 * Click listener of the later button: hides the scroll buttons and starts the search for later connections.
 */
public class LaterClickListener implements View.OnClickListener {

    public final ConnectionExpandViews.ExpandCallback holder;

    public LaterClickListener(ConnectionExpandViews expandViews, ConnectionExpandViews.ExpandCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the holder passed in is not a ButtonsCallback.
        ConnectionOverviewController.ButtonsCallback cb = (ConnectionOverviewController.ButtonsCallback) holder;

        // Hiding the buttons first keeps a second scroll action from starting while this search
        // runs.
        ConnectionOverviewController.setScrollButtonsVisible(cb.controller, false);
        cb.controller.searchController.searchLast();
    }
}
