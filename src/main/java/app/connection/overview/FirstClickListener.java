package app.connection.overview;

import android.view.View;

/**
 * Click listener of the first button: hides the scroll buttons and starts the search for the first connection.
 */
public class FirstClickListener implements View.OnClickListener {

    public final ConnectionExpandViews.ExpandCallback holder;

    public FirstClickListener(ConnectionExpandViews expandViews, ConnectionExpandViews.ExpandCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the holder passed in is not a ButtonsCallback.
        ConnectionOverviewController.ButtonsCallback cb = (ConnectionOverviewController.ButtonsCallback) holder;

        // Buttons are hidden before the search starts so no second scroll action can be triggered
        // meanwhile.
        ConnectionOverviewController.setScrollButtonsVisible(cb.controller, false);
        cb.controller.searchController.refreshAll();
    }
}
