/*
 * Swipe handler that resets the planner's request options and offers to undo the reset from a
 * snackbar.
 */
package app.ui.request.listeners;

import android.view.View;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import app.search.t2.LocationSource;
import app.connection.request.JourneyRequest;
import app.tripplanner.search.ApplyRequestAction;
import app.tripplanner.search.TripPlannerController;
import de.talnolor.ui.view.HorizontalSwipeLayout;

public final class UndoDeleteSwipeListener implements HorizontalSwipeLayout.OnSwipeListener {

    public final TripPlannerController owner;

    public UndoDeleteSwipeListener(TripPlannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSwiped(View v) {
        // Read before resetOptions runs and handed to the ApplyRequestAction that the snackbar's
        // undo runs.
        JourneyRequest req = owner.requestHolder.getResult();

        owner.resetOptions();
        // In ANY_INPUT trigger mode the search runner's location mode is also set to ANY after the
        // reset.
        if (owner.searchTrigger == MainConfig.SearchTrigger.ANY_INPUT) {
            owner.getSearchRunner().setLocationMode(LocationSource.LocationMode.ANY);
        }
        String message = owner.appContext.getString(R.string.haf_undo_delete_option);

        String text = owner.appContext.getString(R.string.haf_undo);
        owner.showSnackbar(message, text, new ApplyRequestAction(owner, req));
    }
}
