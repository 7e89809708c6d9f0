/*
 * Handles a click by asking the owner's search controller to run searchFirst.
 */
package app.connection.details2;

import android.view.View;

public class PrimaryActionClickListener implements View.OnClickListener {
    public final ConnectionOverviewScreen owner;

    public PrimaryActionClickListener(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.searchController.searchFirst();
    }
}
