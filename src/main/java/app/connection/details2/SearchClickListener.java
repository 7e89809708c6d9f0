package app.connection.details2;

import android.view.View;

import app.connection.request.SearchListener;
import app.util.AppUtils;

/**
 * Starts a new search from the overview screen with the request time cleared.
 */
public class SearchClickListener implements View.OnClickListener {

    public final ConnectionOverviewScreen owner;

    public SearchClickListener(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Search state is set on the calling thread before the request time is cleared on a worker
        // thread; the request is reapplied on the main thread, as it changes the menu and title.
        ConnectionOverviewScreen.setSearching(owner, true, SearchListener.SearchAction.SEARCH);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing null resets the request time before the request is reapplied.
                owner.connectionRequest.setDateTime(null, false);
                ConnectionOverviewScreen owner = SearchClickListener.this.owner;
                AppUtils.runOnMainThread(() -> owner.setRequest(owner.connectionRequest));
            }
        }).start();
    }
}
