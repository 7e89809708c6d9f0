/*
 * Handles a swipe on the option description. It resets the request to a fresh query built from the
 * current start location, time and departure flag, and offers a snackbar undo that reapplies the
 * previous query.
 */
package app.wellalin.options;

import android.view.View;

import app.stationtable4.StationTableQuery;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;

public class DeleteSwipeListener implements HorizontalSwipeLayout.OnSwipeListener {

    public final StationTableRequestFragment fragment;

    public DeleteSwipeListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwiped(final View view) {
        // The prior result is captured before it is replaced so that the undo action can restore
        // it.
        final StationTableQuery query = fragment.requestModel.getResult();
        fragment.requestModel.applyResult(new StationTableQuery(fragment.requestModel.currentRequest.startLocation, fragment.requestModel.currentRequest.requestTime, fragment.requestModel.currentRequest.departureFlag));
        final Snackbar snackbar = ViewUtils.makeSnackbar(fragment.rootView, fragment.getResources().getText(R.string.haf_undo_delete_option), Snackbar.LENGTH_SHORT);
        // If no snackbar can be made, the reset still stands and no undo is offered.
        if (snackbar != null) {
            snackbar.setAction(R.string.haf_undo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.requestModel.applyResult(query);
                }
            });
            snackbar.show();
        }
    }
}
