/*
 * History row for a saved connection that shows departure and arrival times and stops plus the
 * date, and builds a spoken description from them. Each constructor inflates the layout through
 * inflateLayout, which calls bindViews to find the text views before setHistoryItem fills them.
 * Deleting records a tracking event and removes the connection from HistoryRegistry. Tapping the
 * item does nothing in this view.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.push.Connection;
import app.format.UiHelpers;
import app.util.TextLength;
import app.util.ViewUtils;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

/**
 * A view for displaying a connection in a HistoryView
 */
public class ConnectionHistoryItemView extends HistoryItemView<Connection> {
    public TextView timeView;
    public TextView fromTimeView;
    public TextView fromView;
    public TextView toTimeView;
    public TextView toView;

    public ConnectionHistoryItemView(Context context) {
        super(context);
        // Inflation runs in the constructor, so the text view fields are bound before any
        // setHistoryItem call.
        inflateLayout(R.layout.haf_view_connection_history_item);
    }

    public ConnectionHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.haf_view_connection_history_item);
    }

    public ConnectionHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(R.layout.haf_view_connection_history_item);
    }

    @Override
    public void onItemClick(View item) {

    }

    @Override
    public void onDelete() {
        // The event is recorded before the connection is removed.
        Webbug.trackEvent("mytrips-deleted");
        HistoryRegistry.removeConnection(historyItem.getValue(), false);
    }

    @Override
    public void bindViews() {
        // The superclass binds the favorite view first; these lookups add the connection texts.
        super.bindViews();
        fromTimeView = findViewById(de.talnolor.common.R.id.text_history_item_from_time);
        fromView = findViewById(de.talnolor.common.R.id.text_history_item_from);
        toTimeView = findViewById(de.talnolor.common.R.id.text_history_item_to_time);
        toView = findViewById(de.talnolor.common.R.id.text_history_item_to);
        timeView = findViewById(de.talnolor.common.R.id.text_history_item_time);
    }

    @Override
    public void setHistoryItem(HistoryEntry<Connection> item) {
        super.setHistoryItem(item);
        // historyItem has just been set by super.setHistoryItem, so it holds the given item.
        Connection connection = historyItem.getValue();
        if (fromTimeView != null) {
            // Each text view is filled only when the layout contains it, and no separate content
            // description is given to it.
            ViewUtils.setTextAndDescription(fromTimeView, UiHelpers.formatTime(getContext(), connection.getDepartureStop().getPlannedDepartureTime(), true), null);
        }
        if (fromView != null) {
            ViewUtils.setTextAndDescription(fromView, connection.getDepartureStop().getLocation().getName(), null);
        }
        if (toTimeView != null) {
            // The arrival time and target name come from getArrivalStop(), the departure ones from
            // getDepartureStop().
            ViewUtils.setTextAndDescription(toTimeView, UiHelpers.formatTime(getContext(), connection.getArrivalStop().getPlannedArrivalTime(), true), null);
        }
        if (toView != null) {
            ViewUtils.setTextAndDescription(toView, connection.getArrivalStop().getLocation().getName(), null);
        }
        if (timeView != null) {
            // The row's date line is formatted from the connection date, not from a stop time.
            ViewUtils.setTextAndDescription(timeView, UiHelpers.formatTimeText(getContext(), connection.getDate()), null);
        }

        // Unlike the checks above, this dereferences every text view, so the layout must contain
        // all five. The duration and transfer parts use getDuration() and getRideTime().
        setContentDescription(timeView.getText() + " " + fromTimeView.getText() + " " + fromView.getText() + " " +
                toTimeView.getText() + " " + toView.getText() + " " + getContext().getString(de.talnolor.common.R.string.haf_descr_connection_duration) + " " +
                UiHelpers.formatDurationMinutes(getContext(), connection.getDuration(), TextLength.LONG) + " " +
                getContext().getString(de.talnolor.common.R.string.haf_descr_connection_number_transfer) + " " + connection.getRideTime());
    }
}
