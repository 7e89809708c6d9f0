/*
 * Toggles the fragment's stationList on each new Walk. A null result counts as empty, and an empty
 * list is set to GONE rather than INVISIBLE.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

import android.view.View;

import app.push.Walk;
import app.util.ViewUtils;

/**
 * Shows the list only if the result has entries.
 */
public class ResultSizeObserver implements Observer<Walk> {
    public final StationTableFragment viewModel;

    public ResultSizeObserver(StationTableFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(final Walk value) {
        ViewUtils.setVisibilityOr(viewModel.stationList, value != null && value.size() > 0, View.GONE);
    }
}
