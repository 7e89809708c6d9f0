/*
 * Summarises a journey's line filter as the inclusive or exclusive wording, the filter label and
 * the comma-joined line list; anything other than a journey request with at least one filter line
 * gives an empty string.
 */
package app.optionui;

import android.content.Context;

import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.search.t2.RequestParams;
import app.util.SummaryProvider;

import de.talnolor.common.R;

public class LineFilterDescription implements SummaryProvider {

    public final Context context;
    public final JourneyRequest lineInfo;

    public LineFilterDescription(Context context, RequestParams info) {
        this.context = context;
        this.lineInfo = info instanceof JourneyRequest ? (JourneyRequest) info : null;
    }

    @Override
    public String getSummary() {
        if (this.lineInfo != null && this.lineInfo.journeyFilterLines != null && this.lineInfo.journeyFilterLines.length != 0) {
            // journeyFilterLinesInclude picks which wording leads; the three parts are separated
            // by single spaces.
            return (this.lineInfo.journeyFilterLinesInclude
                    ? this.context.getString(R.string.haf_option_line_filter_inclusive)
                    : this.context.getString(R.string.haf_option_line_filter_exclusive))
                    + " "
                    + this.context.getString(R.string.haf_option_line_filter_label)
                    + " "
                    + UiHelpers.joinStrings(this.lineInfo.journeyFilterLines, ",");
        } else {
            return "";
        }
    }
}
