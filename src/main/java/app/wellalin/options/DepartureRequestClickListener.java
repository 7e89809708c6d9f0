/*
 * On click, replaces the request model's result with a new query holding only the current start
 * location, request time and departure flag. This is the same reset the swipe listener performs,
 * but without an undo.
 */
package app.wellalin.options;

import android.view.View;

import app.stationtable4.StationTableQuery;

public class DepartureRequestClickListener implements View.OnClickListener {

    public final StationTableRequestFragment fragment;

    public DepartureRequestClickListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestModel.applyResult(new StationTableQuery(fragment.requestModel.currentRequest.startLocation, fragment.requestModel.currentRequest.requestTime, fragment.requestModel.currentRequest.departureFlag));
    }
}
