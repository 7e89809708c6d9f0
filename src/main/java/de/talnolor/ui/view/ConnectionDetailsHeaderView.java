/*
 * Supplies the header texts and favourite settings for a single connection to the base header
 * view. setData stores the journey request and the connection, chooses the departure and arrival
 * stops, and then calls updateHeader. The text getters read those fields without null checks, so
 * setData must have run before any of them is called.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.DateTime;
import app.push.StopInfo;
import app.push.Trip;
import app.connection.request.JourneyRequest;

import de.talnolor.common.R;

import androidx.core.content.ContextCompat;

public class ConnectionDetailsHeaderView extends ConnectionHeaderView {

    public JourneyRequest journeyInfo;
    public Connection connection;
    public StopInfo departureStop;
    public StopInfo arrivalStop;

    public ConnectionDetailsHeaderView(Context context) {
        super(context);
    }

    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHeaderDescription() {
        return getContext().getString(R.string.haf_descr_conn_arrival_time_station_block, getTargetDescr(), getTargetName());
    }

    @Override
    public String getTargetDescr() {
        // The arrival label uses the planned arrival time, not any real-time value.
        return UiHelpers.formatTime(getContext(), new DateTime(0, arrivalStop.getPlannedArrivalTime()));
    }

    @Override
    public String getTargetName() {
        return arrivalStop.getLocation().getName();
    }

    @Override
    public String getDateText() {
        DateTime date = connection.getDate();
        // Returns null when the connection carries no date.
        return date != null ? UiHelpers.formatDate(getContext(), date) : null;
    }

    @Override
    public String getStartToTargetDescr() {
        return getContext().getString(R.string.haf_descr_conn_start_time_station_block, getStartDescr(), getDateText());
    }

    @Override
    public String getStartDescr() {
        return UiHelpers.formatTime(getContext(), new DateTime(0, departureStop.getPlannedDepartureTime()));
    }

    @Override
    public String getStartName() {
        // A request name, when present, replaces the departure stop's location name.
        return journeyInfo != null && journeyInfo.getRequestName() != null ? journeyInfo.getRequestName() : departureStop.getLocation().getName();
    }

    @Override
    public String getDurationText() {
        return getContext().getString(R.string.haf_duration_descr, UiHelpers.formatShortDuration(getContext(), connection.getDuration()));
    }

    @Override
    public String getPriceText() {
        return UiHelpers.getPriceText(getContext(), connection.getTariff());
    }

    @Override
    public View.OnClickListener getFavoriteClickListener() {
        // Favourites are switched off here: there is no click listener, the button is not visible
        // and the connection never counts as a favourite, though an icon is still supplied.
        return null;
    }

    @Override
    public boolean isFavoriteVisible() {
        return false;
    }

    @Override
    public Drawable getFavoriteIcon() {
        return ContextCompat.getDrawable(getContext(), de.talnolor.android.R.drawable.haf_ic_fav);
    }

    @Override
    public String getTransfersText() {
        return getContext().getString(R.string.haf_changes_descr, connection.getRideTime());
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    public void setData(ScreenHost screenHost, JourneyRequest journeyInfo, Connection connection) {
        this.journeyInfo = journeyInfo;
        this.connection = connection;
        departureStop = connection.getDepartureStop();
        arrivalStop = connection.getArrivalStop();
        // With this setting on, the header uses stops of Trip sections only: the departure of the
        // first Trip section and the arrival of the last. For sections [A, T1, T2, B] where only
        // T1 and T2 are Trips, the header runs from T1's departure to T2's arrival. If no section
        // is a Trip, the connection's own stops stay.
        if (AppConfig.instance.settings.getBoolean("SHOW_ONLY_STATIONS_IN_CONNDETAILS_HEADER", false)) {
            for (int i = 0; i < connection.getTrainCount(); i++) {
                if (connection.getSection(i) instanceof Trip) {
                    departureStop = connection.getSection(i).getDepartureStop();
                    break;
                }
            }
            for (int i = connection.getTrainCount() - 1; i >= 0; i--) {
                if (connection.getSection(i) instanceof Trip) {
                    arrivalStop = connection.getSection(i).getArrivalStop();
                    break;
                }
            }
        }


        // Called last so the header is built from the final choice of stops.
        updateHeader();
    }
}
