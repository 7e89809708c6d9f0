/*
 * On click it looks up a cached RouteHistoryEntry for the screen's connection request and starts a
 * P2W download along one of two paths. Both paths report back to a new RefreshingSearchListener of
 * the screen.
 */
package app.connection.details2;

import android.view.View;

import c.a.r.cache.CacheRegistry;
import c.a.r.cache.RouteHistoryEntry;
import app.request.p2w.P2wDownloader;
import app.request.p2w.TicketTask;

/**
 * Starts the P2W download for the overview's request and greys out both P2W buttons while it runs.
 */
public class P2wDownloadClickListener implements View.OnClickListener {

    /**
     * The screen whose request, listener and P2W buttons the click acts on.
     */
    public final ConnectionOverviewScreen screen;

    public P2wDownloadClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ConnectionOverviewScreen parent = screen;
        P2wDownloader p2wDownloader = new P2wDownloader(parent.getContext());
        RouteHistoryEntry entry = CacheRegistry.findEntry(parent.connectionRequest);

        // A cached entry with detail info is downloaded directly; otherwise a ticket task runs on
        // a new background thread.
        if (entry != null && entry.getDetailInfo() != null) {
            // RefreshingSearchListener is an inner class, so each path creates one bound to this
            // screen.
            p2wDownloader.startDownload(entry.getDetailInfo(), parent.new RefreshingSearchListener());
        } else {
            new Thread(new TicketTask(p2wDownloader, p2wDownloader.context,
                    parent.connectionRequest, parent.new RefreshingSearchListener())).start();
        }

        // Both buttons are disabled right away on either path, which blocks a second click before
        // the result arrives.
        parent.updateP2wView.setEnabled(false);
        parent.downloadP2wView.setEnabled(false);
    }
}
