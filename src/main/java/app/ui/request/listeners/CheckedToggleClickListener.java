/*
 * Click handler for the request header that flips its options toggle and asks the trip planner
 * controller to open the options.
 */
package app.ui.request.listeners;

import android.view.View;
import android.widget.CompoundButton;

import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import app.tripplanner.search.TripPlannerController;

public final class CheckedToggleClickListener implements View.OnClickListener {

    public final ConnectionRequestHeaderView headerView;
    public final TripPlannerController requestHolder;

    public CheckedToggleClickListener(ConnectionRequestHeaderView headerView, TripPlannerController controller) {
        this.headerView = headerView;
        this.requestHolder = controller;
    }

    @Override
    public final void onClick(View view) {
        // The toggle may be absent; the options open either way, and the toggle's new checked
        // state is set before they open.
        CompoundButton compoundButton = headerView.optionsToggle;
        if (compoundButton != null) {
            compoundButton.setChecked(!compoundButton.isChecked());
        }
        requestHolder.openOptions();
    }
}
