/*
 * Forwards a click on any view it is set on to the overview screen's onPushClick, without checking
 * which view was clicked.
 */
package app.connection.details2;

import android.view.View;

public class HeaderClickListener implements View.OnClickListener {

    public final ConnectionOverviewScreen screen;

    public HeaderClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onPushClick();
    }
}
