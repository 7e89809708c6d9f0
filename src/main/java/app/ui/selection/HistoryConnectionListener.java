/*
 * Starts a connection request from a history entry whose value is a JourneyRequest. It tracks
 * whether the entry was a favorite and opens the request through the stored navigation stack and
 * host.
 */
package app.ui.selection;

import android.view.View;

import app.base.NavigationStack;
import app.base.ScreenHost;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import c.a.r.cache.HistoryEntry;
import app.search.t2.RequestParams;

import de.talnolor.tracking.Webbug;

import history.list.adapter.HistoryAdapter;

/**
 * Opens a connection search for a connection stored in the recent or favorite trips history.
 */
public class HistoryConnectionListener implements HistoryAdapter.HistoryItemClickListener<RequestParams> {

    public NavigationStack screen;
    public ScreenHost host;

    public HistoryConnectionListener(NavigationStack screen, ScreenHost host) {
        this.screen = screen;
        this.host = host;
    }

    @Override
    public void onItemClick(View item, HistoryEntry entry) {
        if (!(entry.getValue() instanceof JourneyRequest)) {
            return;
        }

        boolean isFavorite = entry.isFavorite();
        String event = isFavorite ? "favorite-connection-selected" : "history-connection-selected";
        Webbug.trackEvent(event);

        JourneyRequest request = new JourneyRequest((JourneyRequest) entry.getValue());
        // Only the new request has bvnEnabled switched off and vnParameter cleared; the request
        // stored in the entry keeps its values.
        request.bvnEnabled = false;
        request.vnParameter = null;

        UiHelpers.openConnectionRequest(screen, host, request);
    }
}
