/*
 * Fills a connection's stop-time row. The stop views show the connection's overall departure and
 * arrival stops, while the two info lines show the sections chosen by
 * ConverterUtils.getTransferIndices. The departure line gets status text, stop name and platform,
 * with a changed platform colored; the arrival line gets only a planned time. Views come from
 * StopTimesBase, and each refresh call rewrites all of them.
 */
package app.datetime.stoptime;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.StopInfo;
import app.connection.request.JourneyRequest;
import app.util.ConnectionTextFormatter;

import de.talnolor.common.R;

import app.convert.ConverterUtils;

/*
 * Displays departure and arrival stop information for given product but respecting footways
 */
public class ConnectionStopTimes extends StopTimesBase {

    public ConnectionStopTimes(Context context, ViewGroup container, Connection connection, JourneyRequest journeyRequest) {
        super(context, container, connection, journeyRequest);
    }

    @Override
    public void refresh() {
        // take footways into account, if given
        int[] transferIndices = ConverterUtils.getTransferIndices(connection);

        StopInfo departure = connection.getDepartureStop();
        StopInfo arrival = connection.getArrivalStop();

        // INVISIBLE rather than GONE, so the departure view keeps its layout space while a journey
        // request with a request object is present.
        if (journeyRequest != null && journeyRequest.request != null) {
            // hide departure stop view
            departureStopView.setVisibility(View.INVISIBLE);
        } else {
            departureStopView.setVisibility(View.VISIBLE);
            // With a 12-hour clock, the minimum width is widened to fit the am/pm suffix.
            if (!AppConfig.instance.isTwentyFourHourTime()) {
                departureStopView.setMinWidth((int) (context.getResources().getDimension(R.dimen.haf_time_am_pm_width)));
            }
            departureStopView.setStop(departure, true);
        }
        if (!AppConfig.instance.isTwentyFourHourTime()) {
            arrivalStopView.setMinWidth((int) (context.getResources().getDimension(R.dimen.haf_time_am_pm_width)));
        }
        arrivalStopView.setStop(arrival, false);


        // Shown only with details on, walk infos enabled, the view present, indices available and
        // a first index other than 0. Example: indices {1, 3} show section 1's departure; {0, 3}
        // hide the line.
        if (showDetails && !AppConfig.instance.isConnectionWalkInfosDisabled() && departureInfoView != null && transferIndices != null && transferIndices[0] != 0) {
            Resources r = context.getResources();
            SpannableStringBuilder text = new SpannableStringBuilder(r.getString(de.talnolor.android.R.string.haf_departure) + " ");

            // The status text compares planned and realtime departure and also reflects the
            // additional, cancelled and delay values.
            StopInfo transferDeparture = connection.getSection(transferIndices[0]).getDepartureStop();
            ConnectionTextFormatter ctf = new ConnectionTextFormatter(context);
            ctf.realtimeIconId = de.talnolor.android.R.drawable.haf_rt_stboard;
            text.append(ctf.buildStatusText(transferDeparture.getPlannedDepartureTime(), transferDeparture.getRealtimeDepartureTime(),
                    transferDeparture.isAdditional(), transferDeparture.isDepartureCancelled(), transferDeparture.getDepartureDelay()));

            text.append(" ").append(transferDeparture.getLocation().getName());
            String depPlatform = UiHelpers.formatShortPlatform(context, transferDeparture.getDeparturePlatform(), de.talnolor.android.R.string.haf_descr_platform);
            // An empty platform string adds neither the comma nor a color span.
            if (depPlatform.length() > 0) {
                text.append(", ");
                // start and end bracket only the platform text, so the color span covers nothing
                // else.
                int start = text.length();
                text.append(depPlatform);
                int end = text.length();


                if (transferDeparture.isDeparturePlatformChanged() && end > start) {
                    // highlight platform if changed
                    text.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, de.talnolor.android.R.color.haf_platform_changed)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            departureInfoView.setText(text);
            departureInfoView.setVisibility(View.VISIBLE);
        } else if (departureInfoView != null) {
            departureInfoView.setVisibility(View.GONE);
        }

        // Example with 4 sections: a second index of 3 equals 4 − 1, so the line is hidden; an
        // index of 2 shows section 2's planned arrival.
        if (showDetails && !AppConfig.instance.isConnectionWalkInfosDisabled() && arrivalInfoView != null && transferIndices != null && transferIndices[1] != connection.getTrainCount() - 1) {
            StopInfo transferArrival = connection.getSection(transferIndices[1]).getArrivalStop();
            // Only the planned arrival time is shown here, without realtime or platform, unlike
            // the departure line.
            String arrTime = UiHelpers.formatStopTime(context, transferArrival.getPlannedArrivalTime(), false);
            arrivalInfoView.setText(arrTime);
            arrivalInfoView.setVisibility(View.VISIBLE);
        } else if (arrivalInfoView != null) {
            arrivalInfoView.setVisibility(View.GONE);
        }
    }
}
