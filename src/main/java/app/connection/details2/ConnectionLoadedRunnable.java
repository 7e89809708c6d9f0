/*
 * Applies a newly loaded connection list to the overview screen. The list becomes both the
 * screen's search result and the adapter's data. From it the code then refreshes the sorting, the
 * header, the current request, the message lists, the matrix, the options menu, the accessibility
 * announcement and the SOT hint. Later steps read screen fields that earlier steps set, so the
 * order of steps matters.
 */
package app.connection.details2;

import app.connection.request.ConnectionRequestManager;
import app.push.ConnectionList;
import app.sot.view.SotView;

import de.talnolor.common.R;

public class ConnectionLoadedRunnable implements Runnable {
    private final ConnectionOverviewScreen.SearchResultListener owner;
    private final ConnectionList connections;

    public ConnectionLoadedRunnable(ConnectionOverviewScreen.SearchResultListener owner, ConnectionList connections) {
        this.owner = owner;
        this.connections = connections;
    }

    @Override
    public void run() {
        owner.screen.searchResult = this.connections;
        owner.screen.connectionAdapter.connection = owner.screen.searchResult;
        owner.screen.connectionAdapter.onDataChanged();

        owner.screen.showSearchDateHint();

        if (owner.screen.sortOptionsLayout != null) {
            owner.screen.sortOptionsLayout.setConfiguration(owner.screen.groupConfiguration);
        }

        // Sorting runs after the sort layout has received the group configuration, so it uses the
        // current grouping settings.
        ConnectionOverviewScreen.sortConnections(owner.screen);

        if (this.connections.getSortedList() != null) {
            owner.screen.connectionRequest = this.connections.getSortedList();
            owner.screen.overviewHeader.setData(owner.screen.talnolorContext, owner.screen.connectionRequest);

            // The sorted list's request becomes the global current request only when no push is
            // attached and it is not a SOT request.
            if (owner.screen.itpPush == null && !owner.screen.connectionRequest.sotRequest) {
                ConnectionRequestManager.setRequest(owner.screen.connectionRequest);
            }
        }

        owner.updateMessageLists();
        ConnectionOverviewScreen.updateMatrix(owner.screen);

        owner.screen.requireActivity().invalidateOptionsMenu();

        if (owner.screen.connectionList != null) {
            owner.screen.connectionList.announceForAccessibility(owner.screen.getContext().getString(R.string.haf_descr_conn_loaded));
        }

        if (owner.screen.sotHintLayout != null) {
            // The SOT presenter is created on first use and then reused; each later result only
            // replaces its journey.
            if (owner.screen.sotHintPresenter == null) {
                owner.screen.sotHintPresenter = new SotView(owner.screen.talnolorContext, owner.screen.sotHintLayout);
            }

            owner.screen.sotHintPresenter.setJourney(this.connections);
        }
    }
}
