package app.connection.overview;

import android.view.View;

/**
 * Click listener of the last button: hides the scroll buttons and starts the search for the last connection.
 */
public class LastClickListener implements View.OnClickListener {

    public final ConnectionExpandViews.ExpandCallback holder;

    public LastClickListener(ConnectionExpandViews expandViews, ConnectionExpandViews.ExpandCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the holder passed in is not a ButtonsCallback.
        ConnectionOverviewController.ButtonsCallback cb = (ConnectionOverviewController.ButtonsCallback) holder;

        // Buttons are hidden before the search call so no second scroll action can be triggered
        // meanwhile.
        ConnectionOverviewController.setScrollButtonsVisible(cb.controller, false);
        cb.controller.searchController.cancelSearch();
    }
}
