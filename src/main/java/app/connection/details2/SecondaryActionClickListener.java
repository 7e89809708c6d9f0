/*
 * Handles a click by asking the owner's search controller to run searchLast.
 */
package app.connection.details2;

import android.view.View;

public class SecondaryActionClickListener implements View.OnClickListener {
    public final ConnectionOverviewScreen owner;

    public SecondaryActionClickListener(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.searchController.searchLast();
    }
}
