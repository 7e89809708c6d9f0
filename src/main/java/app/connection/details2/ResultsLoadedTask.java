/*
 * Runs once a connection search has finished loading. It stores the ConnectionList on the screen
 * and its adapter, and re-applies the grouping configuration to the sort layout. It then sorts,
 * refreshes the message lists, announces the load for accessibility, and updates the matrix and
 * the date hint.
 */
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
        holder.screen.searchResult = result;
        holder.screen.connectionAdapter.connection = result;
        ConnectionSortOptionsLayout sortOptionsLayout = holder.screen.sortOptionsLayout;
        if (sortOptionsLayout != null) {
            sortOptionsLayout.setConfiguration(holder.screen.groupConfiguration);
        }

        // Sorting runs after the new list is stored, so it works on the fresh results.
        ConnectionOverviewScreen.sortConnections(holder.screen);
        // The adapter is told about the new data directly only when no sort-options adapter
        // exists.
        if (holder.screen.sortOptionsAdapter == null) {
            holder.screen.connectionAdapter.onDataChanged();
        }
        holder.updateMessageLists();
        LinearLayout connectionList = holder.screen.connectionList;
        if (connectionList != null) {
            connectionList.announceForAccessibility(holder.screen.getContext().getString(R.string.haf_descr_conn_loaded));
        }

        ConnectionOverviewScreen.updateMatrix(holder.screen);
        holder.screen.showSearchDateHint();
    }
}
