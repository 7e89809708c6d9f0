package app.connection.details2;

import android.widget.LinearLayout;

import app.push.ConnectionList;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

/**
 * Task to be executed when the search results have been all asynchronously loaded.
 */
public class ResultsLoadedTask implements Runnable {

    public final ConnectionOverviewScreen.SearchResultListener holder;
    public final ConnectionList result;

    public ResultsLoadedTask(ConnectionOverviewScreen.SearchResultListener holder, ConnectionList result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs once every result has loaded: the list is stored and handed to the adapter before
        // sorting, so the sort works on the new list.
        holder.outer.searchResult = result;
        holder.outer.connectionAdapter.setConnections(result);
        ConnectionSortOptionsLayout sortOptionsLayout = holder.outer.sortOptionsLayout;
        if (sortOptionsLayout != null) {
            sortOptionsLayout.setConfiguration(holder.outer.groupConfiguration);
        }

        ConnectionOverviewScreen.sortConnections(holder.outer);
        // Without a sort options adapter nothing else refreshes the connection adapter, so it is
        // told of the change here.
        if (holder.outer.sortOptionsAdapter == null) {
            holder.outer.connectionAdapter.notifyDataChanged();
        }
        holder.notifyResultAdapters();
        LinearLayout connectionList = holder.outer.connectionList;
        // The loaded message is announced to accessibility only while the list view exists.
        if (connectionList != null) {
            connectionList.announceForAccessibility(holder.outer.getContext().getString(R.string.haf_descr_conn_loaded));
        }

        ConnectionOverviewScreen.updateMatrix(holder.outer);
        holder.outer.showSearchDateHint();
    }
}
