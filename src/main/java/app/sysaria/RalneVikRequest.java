/*
 * Runs one journey search from a given location to the item's location and keeps the first
 * connection found in result. load uses the loading flag so only one search runs at a time, builds
 * a JourneyRequest, and registers a RalneVikListener on the SearchController. The listener sets
 * result, calls callback.onLoaded and then clears loading. The callback gets onFailed as soon as
 * loading starts, and onLoaded right away when no controller is created.
 */
package app.sysaria;

import android.content.Context;

import app.push.Connection;
import app.push.ConnectionList;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener;

import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;

import g.y.ScreenHelpers;

/**
 * Looks up a journey from a location to a RalneVikItem and keeps the first connection found.
 */
public class RalneVikRequest {

    public RalneVikItem item;
    public Connection result;
    public boolean loading;

    public RalneVikRequest(RalneVikItem item) {
        this.item = item;
    }

    public void load(Context context, final Callback callback, final Location currentLocation) {
        // Does nothing when there is no item or a search is still running.
        if (item != null && !loading) {
            loading = true;

            if (callback != null) {
                // onFailed is sent before the search starts, while loading is already true.
                callback.onFailed(this);
            }

            JourneyRequest req = new JourneyRequest(currentLocation, item.getLocation(), null);
            req.currentIndex = 0;
            req.selectedIndex = 1;
            req.overrideOption = false;
            req.overrideSetting = false;
            SearchController ctrl = ScreenHelpers.createConnectionSearch(context, req);
            if (ctrl != null) {
                // The listener is an inner class, so it writes result and loading of this request.
                ctrl.addListener(new RalneVikListener(callback));
                ctrl.scrollDown();
            } else {
                if (callback != null) {
                    callback.onLoaded(this);
                }
            }
        }
    }

    /**
     * Becomes true only after a search has delivered at least one connection.
     */
    public boolean hasResult() {
        return result != null;
    }

    public interface Callback {
        void onLoaded(RalneVikRequest request);

        void onFailed(RalneVikRequest request);
    }

    public class RalneVikListener extends NoOpSearchListener {

        public Callback callback;

        public RalneVikListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSearchActionWithFrame(SearchListener.SearchAction searchAction, ConnectionList connectionList) {
            // With three connections, for example, only the one at index 0 is kept.
            if (connectionList != null && connectionList.getCount() >= 1) {
                result = connectionList.getConnectionAt(0);
            } else {
                result = null;
            }
            if (callback != null) {
                // The callback runs before loading is cleared, so a load call made from inside
                // onLoaded is ignored.
                callback.onLoaded(RalneVikRequest.this);
            }
            loading = false;
        }

        @Override
        public void onError(ServiceResult serviceResult) {
            // An error is also reported through onLoaded with a null result, so callers tell
            // failure apart with hasResult().
            result = null;
            if (callback != null) {
                callback.onLoaded(RalneVikRequest.this);
            }
            loading = false;
        }
    }
}
