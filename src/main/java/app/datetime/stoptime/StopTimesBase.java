/*
 * Shared base for stop-time rows. The constructor stores the connection and request and looks up
 * the two stop views and two info text views inside the given container. Subclasses implement
 * refresh to fill these views from the connection, so the container must already hold that layout.
 */
package app.datetime.stoptime;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.datetime.Refreshable;
import app.push.Connection;
import app.connection.request.JourneyRequest;

import de.talnolor.common.R;
import de.talnolor.ui.view.StopTimeView;

public abstract class StopTimesBase implements Refreshable {

    public Context context;
    public JourneyRequest journeyRequest;
    public ViewGroup container;
    public Connection connection;

    public StopTimeView departureStopView;
    public StopTimeView arrivalStopView;
    public TextView departureInfoView;
    public TextView arrivalInfoView;
    /**
     * Subclasses show the info lines only while this is true; set it before calling refresh.
     */
    public boolean showDetails = true;

    public StopTimesBase(Context context, ViewGroup container, Connection connection, JourneyRequest journeyRequest) {
        this.container = container;
        this.connection = connection;
        this.context = context;
        this.journeyRequest = journeyRequest;

        departureStopView = container.findViewById(R.id.stoptime_departure);
        arrivalStopView = container.findViewById(R.id.stoptime_arrival);

        departureInfoView = container.findViewById(R.id.text_connection_walk_infos_start);
        arrivalInfoView = container.findViewById(R.id.text_connection_walk_infos_end);
    }

    @Override
    public void setEnabled(boolean enable) {
        // stop time views have nothing to enable or disable
    }

}
