package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import app.push.DateTime;
import app.push.TripDetails;
import app.format.UiHelpers;

/**
 * Header for stop sequence details (start, target, date)
 */
public class StopSequenceHeaderView extends ConnectionHeaderView
{
    public TripDetails connection;

    @Override
    public String getTargetName()
    {
        // getStopCount() is used as the stop count here; the target is the last stop, and with
        // fewer than one stop there is no name.
        if (connection != null && connection.getStopCount() >= 1)
        {
            return connection.getStop(
                    connection.getStopCount() - 1).getLocation().getName();
        }
        return null;
    }

    @Override
    public String getDateText()
    {
        // A null trip or a missing start time gives no date text.
        if (connection == null) return null;
        DateTime start = connection.getStartTime();
        return start != null ? UiHelpers.formatDate(getContext(), start) : null;
    }

    @Override
    public String getStartName()
    {
        if (connection != null && connection.getStopCount() >= 1)
        {
            return connection.getStop(0).getLocation().getName();
        }
        return null;
    }

    public void setData(TripDetails connection)
    {
        this.connection = connection;
        updateHeader();
    }

    /**
     * Passes a null context to the superclass.
     */
    protected StopSequenceHeaderView()
    {
        super(null);
    }

    /** Inflated from the journey details layout. */
    public StopSequenceHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
