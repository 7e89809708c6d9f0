/*
 * Date separator row for the station table. It formats the given date with relative wording once
 * as the visible label and once in description form, and maps to the date overview layout. A null
 * holder throws.
 */
package app.stationtable3;

import app.format.UiHelpers;
import app.push.DateTime;
import app.util.DurationFormat;

import de.talnolor.android.R;

public class DateHeaderItem implements StationTableItem {
    public final DateTime date;
    public final String description;
    public final CharSequence label;

    public DateHeaderItem(ViewContextHolder viewContextHolder, DateTime dateTime) {
        this.date = dateTime;
        if (viewContextHolder == null) {
            throw null;
        }
        this.label = UiHelpers.formatDateWithRelative(viewContextHolder.context, dateTime, true, DurationFormat.NORMAL);
        this.description = UiHelpers.formatDateWithRelative(viewContextHolder.context, dateTime, true, DurationFormat.DESCRIPTION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_overview_date;
    }
}
