/*
 * Collapses the expandable adapter of the overview screen's group switcher whenever the attached
 * view is clicked, whatever that view is.
 */
package app.connection.details2;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    private final ConnectionOverviewScreen owner;

    public ActionClickListener(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.groupSwitcher.getExpandAdapter().collapse();
    }
}
