/*
 * Backs a connection list in which an optional leading row holds the list's first connection and
 * an optional trailing row its last, with the regular connections between them. getCount,
 * getPositionType and getConnectionAt share one offset rule: an extra row exists at an end only
 * when that end's connection is non-null. getView inflates a new ConnectionView on every call
 * through createConnectionView, which scans all connections so that every row is drawn against the
 * same largest duration and item count. setText drives the footer view shown below the list.
 */
package app.connection.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.format.UiHelpers;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.connection.request.JourneyRequest;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.EmptyAdapterView;

/**
 * Adapter for being used in a connection listview
 */

public class ConnectionOverviewAdapter extends TextItemBase {

    /**
     * Returns the connection a position holds or points to.
     * In case list navigation is possible, the first and/or last items may be navigation items.
     *
     * @param position the position in the list.
     */
    public Connection getConnectionAt(int position) {
        Connection retval;

        switch (getPositionType(position)) {
            case FIRST:
                retval = this.connection.getFirstConnection();
                break;
            case LAST:
                retval = this.connection.getLastConnection();
                break;
            case NORMAL:
                // Regular rows shift by one when a first row exists. With first and last set and
                // three connections, getCount is 5: position 0 is FIRST, positions 1 to 3 map to
                // connections 0 to 2, and position 4 is LAST.
                retval = this.connection.getConnectionAt(position - (this.connection.getFirstConnection() == null ? 0 : 1));
                break;
            default:
                retval = null;
                break;
        }

        return retval;
    }

    public enum ConnectionPosition {
        /**
         * Position of a normally displayed connection
         */
        NORMAL,
        /**
         * Special position at the start of the list, holding the first connection.
         */
        FIRST,
        /**
         * Special position at the end of the list, holding the last connection.
         */
        LAST
    }

    /**
     * Returns the type of the list position.
     *
     * @param position the position in the list.
     * @return {@link ConnectionPosition#FIRST} or {@link ConnectionPosition#LAST} in case
     * the position is the first or last position (and these are enabled).
     * {@link ConnectionPosition#NORMAL} otherwise
     */
    public ConnectionPosition getPositionType(int position) {
        // FIRST is tested before LAST. So when only one extra row exists and there are no regular
        // connections, position 0 still gets the right type.
        if (this.connection.getFirstConnection() != null && position == 0) {
            return ConnectionPosition.FIRST;
        }
        if (this.connection.getLastConnection() != null && position == getCount() - 1) {
            return ConnectionPosition.LAST;
        }
        return ConnectionPosition.NORMAL;
    }

    /**
     * The view displayed as footer, showing an info text.
     */
    public EmptyAdapterView emptyView;

    /**
     * Only read in createConnectionView, where it decides whether the interval push tag is passed
     * on to each view.
     */
    public boolean intervalPushEnabled;


    /**
     * Creates a new adapter for displaying the given list.
     */
    public ConnectionOverviewAdapter(Context context, ConnectionList connectionList, boolean intervalPushEnabled) {
        super(context, connectionList);

        this.intervalPushEnabled = intervalPushEnabled;

        this.emptyView = new EmptyAdapterView(context);
        // Progress mode is turned off, so the footer only shows the text set through setText.
        this.emptyView.setProgressMode(false);
    }

    /**
     * Returns the view to be displayed as footer.
     */
    @Override
    public View getFooterView(ViewGroup parent) {
        return emptyView;
    }

    @Override
    public int getCount() {

        // With no list there are no rows, so the other position methods are never reached with a
        // null list.
        if (this.connection == null) {
            return 0;
        }

        // Each non-null end connection adds one row on top of the regular count.
        int lastConnectionRow = this.connection.getLastConnection() != null ? 1 : 0;

        int firstConnectionRow = this.connection.getFirstConnection() != null ? 1 : 0;

        return this.connection.getCount() + lastConnectionRow + firstConnectionRow;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View getView(int position, ViewGroup parent) {

        ConnectionView view = null;

        switch (getPositionType(position)) {
            case NORMAL:
                int connectionIndex = position - (this.connection.getFirstConnection() != null ? 1 : 0);
                view = this.createConnectionView(this.connection.getConnectionAt(connectionIndex), parent);

                // A date header is shown on the first regular row and on each row whose day key
                // differs from the row before. Keys 10, 10, 11 give headers on indexes 0 and 2.
                view.setDateVisible(connectionIndex == 0 || this.getDateKey(connectionIndex) != this.getDateKey(connectionIndex - 1));

                // how many are there for this day?
                int key = this.getDateKey(connectionIndex);
                // Counts every connection in the whole list with the same day key, not just
                // adjacent ones. This scan is repeated for each bound row.
                int groupCount = 0;
                for (int i = 0; i < this.connection.getCount(); i++) {
                    if (this.getDateKey(i) == key) {
                        groupCount++;
                    }
                }

                view.setDateText(groupCount);

                // The hint appears only for the first two regular rows. It also needs a sotRequest
                // list that is not empty and whose first connection has the id "MASTERCON-0".
                view.setSotHintVisible(this.connection.getSortedList().sotRequest && this.connection.getCount() != 0
                        && "MASTERCON-0".equals(this.connection.getConnectionAt(0).getId())
                        && connectionIndex < 2);

                // show or hide push button
                view.setPushButtonVisible(this.checked, this.clickListener);
                view.setupTariffButton(this.listener);
                break;
            case FIRST:
                // First and last entries are inflated without the parent.
                view = this.createConnectionView(this.connection.getFirstConnection(), null);
                // End rows carry their own date text and take no part in the day grouping.
                view.setDateVisible(false);
                view.setFirstConnectionDate();
                break;
            case LAST:
                view = this.createConnectionView(this.connection.getLastConnection(), null);
                view.setDateVisible(false);
                view.setLastConnectionDate();
                break;
        }
        return view;
    }

    public final @NonNull
    ConnectionView createConnectionView(Connection connection, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ConnectionView view = (ConnectionView) inflater.inflate(R.layout.haf_connection_view, parent, false);
        ViewUtils.setClickableBackground(view);

        JourneyRequest sortedRequest = this.connection.getSortedList();

        // When interval push is off, null is passed as the interval tag.
        String instanceOfForInterval = intervalPushEnabled ? "IntervalPushOverviewConnectionInfo" : null;

        // Durations of the regular, last and first connections are all compared. Each view
        // therefore gets the same maximum and can scale its timeline to match the others.
        int maxDuration = 0;
        for (int i = 0; i < this.connection.getCount(); i++) {
            maxDuration = Math.max(maxDuration, UiHelpers.getJourneyDuration(this.connection.getConnectionAt(i)));
        }
        if (this.connection.getLastConnection() != null) {
            maxDuration = Math.max(maxDuration, UiHelpers.getJourneyDuration(this.connection.getLastConnection()));
        }
        if (this.connection.getFirstConnection() != null) {
            maxDuration = Math.max(maxDuration, UiHelpers.getJourneyDuration(this.connection.getFirstConnection()));
        }

        // Same scan as above, this time for the largest number of visible items.
        int maxNumberOfItems = 0;
        for (int i = 0; i < this.connection.getCount(); i++) {
            maxNumberOfItems = Math.max(maxNumberOfItems, UiHelpers.countVisibleItems(this.connection.getConnectionAt(i)));
        }
        if (this.connection.getLastConnection() != null) {
            maxNumberOfItems = Math.max(maxNumberOfItems, UiHelpers.countVisibleItems(this.connection.getLastConnection()));
        }
        if (this.connection.getFirstConnection() != null) {
            maxNumberOfItems = Math.max(maxNumberOfItems, UiHelpers.countVisibleItems(this.connection.getFirstConnection()));
        }

        // The fifth argument is true only when a sorted request exists and is either a sotRequest
        // or has a request set.
        view.setConnection(sortedRequest, connection, maxDuration, maxNumberOfItems,
                sortedRequest != null && (sortedRequest.sotRequest || sortedRequest.request != null),
                false,
                "ConnectionOverviewConnection",
                "ConnectionOverviewConnectionInfo",
                instanceOfForInterval
        );
        return view;
    }

    public final int getDateKey(int position) {
        Connection con = this.connection.getConnectionAt(position);
        // The key is the day count of a DateTime built from the connection's date day count and
        // the planned departure time of its departure stop.
        DateTime date = new DateTime(con.getDate().getDayCount(), con.getDepartureStop().getPlannedDepartureTime());
        return date.getDayCount();
    }

    @Override
    public void setText(CharSequence text) {
        // A null text is treated as empty, which hides the footer.
        final CharSequence textTemp = text == null ? "" : text;
        // The footer view is only changed through runOnMainThread, whatever thread setText is
        // called on.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConnectionOverviewAdapter.this.emptyView.setText(textTemp);
                ConnectionOverviewAdapter.this.emptyView.setVisibility(textTemp.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
