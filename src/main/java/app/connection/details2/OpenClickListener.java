/*
 * Click handler that cancels the overview screen's live search, whatever view was clicked.
 */
package app.connection.details2;

import android.view.View;

public class OpenClickListener implements View.OnClickListener {

    public final ConnectionOverviewScreen screen;

    public OpenClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.cancelLiveSearch();
    }
}
