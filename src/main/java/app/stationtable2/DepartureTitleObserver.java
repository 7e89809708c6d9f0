package app.stationtable2;

import android.content.Context;

import app.format.UiHelpers;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;
import app.util.DurationFormat;

public class DepartureTitleObserver implements g.o.t<StationTableQuery> {
    public final StationTableFragment viewModel;

    public DepartureTitleObserver(StationTableFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(StationTableQuery query) {
        if (viewModel.departureTitleView != null) {
            // With no query or time, the title falls back to now.
            DateTime dateTime = query != null && query.requestTime != null
                    ? query.requestTime : new DateTime();

            final Context context = viewModel.getContext();
            // The visible text and the spoken description come from the same time in different
            // formats.
            final String title = UiHelpers.formatDateWithRelative(context, dateTime, true,
                    DurationFormat.NORMAL);
            final String contentDescription = UiHelpers.formatDateWithRelative(context, dateTime, true,
                    DurationFormat.DESCRIPTION);

            viewModel.departureTitleView.setText(title);
            viewModel.departureTitleView.setContentDescription(contentDescription);
        }
    }
}
