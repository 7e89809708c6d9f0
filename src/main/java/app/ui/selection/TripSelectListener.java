/*
 * Opens a ConnectionDetailScreen for a connection picked from the trip history and tracks each
 * selection. It asks the screen to refresh its connection only when the network is connected.
 */
package app.ui.selection;

import android.view.View;

import app.base.ScreenHost;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.request.JourneyRequest;
import app.convert.ConverterUtils;
import app.push.Connection;
import c.a.r.cache.HistoryEntry;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.tracking.Webbug;

import history.list.adapter.HistoryAdapter;

/**
 * Opens the connection details for a trip selected from the trip history.
 */
public class TripSelectListener implements HistoryAdapter.HistoryItemClickListener<Connection> {

    public ScreenHost host;

    public TripSelectListener(ScreenHost host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View item, HistoryEntry<Connection> entry) {
        Webbug.trackEvent("mytrips-selected");

        Connection connection = entry.getValue();
        // Unlike the route and RalneVik handlers, this passes true to getScreenOrRoot.
        BaseFragment source = host.getNavigationStack().getScreenOrRoot(true);

        ConnectionDetailScreen screen = new ConnectionDetailScreen(host, source, connection, null,
                g.y.ScreenHelpers.createConnectionSearch(host.getContext(), (JourneyRequest) null), false);

        host.getNavigationStack().pushScreen(screen, source, 7);

        // The screen is pushed either way; without a network connection no refresh is attempted.
        if (AppUtils.isNetworkConnected(host.getContext())) {
            screen.refreshConnection();
        }
    }

}
