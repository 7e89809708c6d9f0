/*
 * Fills the stop-time row from the section pair returned by ConverterUtils.getTransferIndices,
 * falling back to the first and last section when that is null. The stop views show that pair's
 * departure and arrival. The info lines show the connection's own planned departure or arrival
 * time whenever the chosen section is not the first or last one.
 */
package app.datetime.stoptime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.StopInfo;
import app.connection.request.JourneyRequest;

import de.talnolor.common.R;

import app.convert.ConverterUtils;

/*
 * Displays first and last stop information for given product/connection but ignoring footways
 */
public class StopTimesFirstLast extends StopTimesBase {

    public StopTimesFirstLast(Context context, ViewGroup view, Connection connection, JourneyRequest journeyRequest) {
        super(context, view, connection, journeyRequest);
    }

    @Override
    public void refresh() {
        // take footways into account, if given
        int[] transferIndices = ConverterUtils.getTransferIndices(connection);
        // Example: 4 sections with no indices give {0, 3}, so both info lines stay hidden.
        if (transferIndices == null) {
            transferIndices = new int[]{0, connection.getTrainCount() - 1};
        }

        StopInfo departure = connection.getSection(transferIndices[0]).getDepartureStop();
        StopInfo arrival = connection.getSection(transferIndices[1]).getArrivalStop();

        // INVISIBLE keeps the departure view's layout space while a journey request with a request
        // object is present.
        if (journeyRequest != null && journeyRequest.request != null) {
            // hide departure stop view
            departureStopView.setVisibility(View.INVISIBLE);
        } else {
            departureStopView.setVisibility(View.VISIBLE);
            if (!AppConfig.instance.isTwentyFourHourTime()) {
                departureStopView.setMinWidth((int) (context.getResources().getDimension(R.dimen.haf_time_am_pm_width)));
            }
            departureStopView.setStop(departure, true);
        }
        if (!AppConfig.instance.isTwentyFourHourTime()) {
            arrivalStopView.setMinWidth((int) (context.getResources().getDimension(R.dimen.haf_time_am_pm_width)));
        }
        arrivalStopView.setStop(arrival, false);

        // Example: with indices {1, 3}, the stop view shows section 1's departure and this line
        // shows the connection's planned departure; the arrival line stays hidden because 3 equals
        // 4 − 1.
        if (showDetails && !AppConfig.instance.isConnectionWalkInfosDisabled() && departureInfoView != null && transferIndices[0] != 0) {
            int plannedTime = connection.getDepartureStop().getPlannedDepartureTime();
            String depTime = UiHelpers.formatStopTime(context, plannedTime, false);
            departureInfoView.setText(depTime);
            departureInfoView.setVisibility(View.VISIBLE);
        } else if (departureInfoView != null) {
            departureInfoView.setVisibility(View.GONE);
        }

        if (showDetails && !AppConfig.instance.isConnectionWalkInfosDisabled() && arrivalInfoView != null && transferIndices[1] != connection.getTrainCount() - 1) {
            // Uses the connection's own arrival stop, not the chosen section's, so this line adds
            // the overall end time beside the section's arrival.
            int plannedTime = connection.getArrivalStop().getPlannedArrivalTime();
            String arrTime = UiHelpers.formatStopTime(context, plannedTime, false);
            arrivalInfoView.setText(arrTime);
            arrivalInfoView.setVisibility(View.VISIBLE);
        } else if (arrivalInfoView != null) {
            arrivalInfoView.setVisibility(View.GONE);
        }
    }
}
