/*
 * Writes the query's request time into the fragment's connection date view, formatted relative to
 * now: the normal format for the visible text and a description format for accessibility.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

import android.content.Context;

import app.format.UiHelpers;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;
import app.util.DurationFormat;

public class DepartureTitleObserver implements Observer<StationTableQuery> {
    public final StationTableFragment viewModel;

    public DepartureTitleObserver(StationTableFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(StationTableQuery query) {
        // Skipped when the date view is absent. A missing query or request time falls back to a
        // newly constructed DateTime.
        if (viewModel.connectionDateView != null) {
            DateTime dateTime = query != null && query.requestTime != null
                    ? query.requestTime : new DateTime();

            final Context context = viewModel.getContext();
            final String title = UiHelpers.formatDateWithRelative(context, dateTime, true,
                    DurationFormat.NORMAL);
            final String contentDescription = UiHelpers.formatDateWithRelative(context, dateTime, true,
                    DurationFormat.DESCRIPTION);

            viewModel.connectionDateView.setText(title);
            viewModel.connectionDateView.setContentDescription(contentDescription);
        }
    }
}
