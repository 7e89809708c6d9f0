/*
 * Builds the journey state and a subtitle for a station table once, at construction, from the view
 * model's current inbound filter query. The query's request is posted to journeyInfo, and hasInfo
 * maps it to true when it is non-null. The subtitle joins the reference stop's planned arrival and
 * departure times. When neither time formats to a non-empty string, a pass-through text is used
 * instead.
 */
package app.stationtable2;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.push.Stop;
import app.stationtable4.StationTableQuery;
import app.format.UiHelpers;
import app.stationtable.StationTableData;

import de.talnolor.common.R;

public class JourneySubtitle {
    public Context context;

    public androidx.lifecycle.MutableLiveData<Stop> journeyInfo;
    public LiveData<Boolean> hasInfo;
    public androidx.lifecycle.MutableLiveData<String> subtitle;

    public JourneySubtitle(Context context, StationTableData viewModel) {
        this.context = context;

        hasInfo = androidx.lifecycle.Transformations.map(journeyInfo = new androidx.lifecycle.MutableLiveData<>(), input -> input != null);
        subtitle = new androidx.lifecycle.MutableLiveData<>();

        StationTableQuery result = viewModel.inboundFilter.getValue();

        // postValue delivers on the main thread later, so hasInfo and other observers see the
        // value asynchronously. A missing query posts null.
        journeyInfo.postValue(result != null ? result.request : null);

        String message = null;

        if (result != null && result.referenceStop != null) {
            StringBuilder builder = new StringBuilder();

            String arr = UiHelpers.formatTime(this.context, result.referenceStop.getPlannedArrivalTime(), false);
            String dep = UiHelpers.formatTime(this.context, result.referenceStop.getPlannedDepartureTime(), false);

            if (!TextUtils.isEmpty(arr)) {
                builder.append(this.context.getString(R.string.haf_stationtable_journey_arr_time, arr));
            }

            if (!TextUtils.isEmpty(dep)) {
                // Example: arrival text "Arr 10:02" and departure text "Dep 10:05" give "Arr
                // 10:02, Dep 10:05". The comma is added only when an arrival part already exists.
                if (builder.length() > 0) {
                    builder.append(", ");
                }

                builder.append(this.context.getString(R.string.haf_stationtable_journey_dep_time, dep));
            }

            if (builder.length() == 0) {
                builder.append(this.context.getString(R.string.haf_stationtable_journey_pass_through));
            }

            message = builder.toString();
        }

        // Stays null, and is posted as null, when there is no query or the query has no reference
        // stop.
        subtitle.postValue(message);
    }
}
