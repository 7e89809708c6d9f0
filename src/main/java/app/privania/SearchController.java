/*
 * Runs connection searches for the current journey request and publishes their progress in two
 * LiveData streams, one for the result list and one for a single connection. processNext builds a
 * session and attaches a SearchCallback, which turns session events into posts. SelectionListener
 * changes the request's date and time and can restart the search. refresh and scrollResults need a
 * session from processNext first.
 */
package app.privania;

import app.base.NavigationStack;
import app.base.ScreenHost;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.Result;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.search.t2.ListenerHub;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchListener;
import app.format.UiHelpers;
import app.pushconfig.ResultListener;
import app.ui.BaseFragment;

import de.talnolor.common.R;
import de.talnolor.maps.screen.BasicMapScreen;

import androidx.lifecycle.MutableLiveData;
import g.y.ScreenHelpers;

public class SearchController extends AbstractPrivaNia {

    /**
     * Receives the chosen date and time; refreshAfter decides whether the change also restarts the
     * search from scratch.
     */
    public class SelectionListener implements ResultListener {

        public final boolean refreshAfter;

        public SelectionListener(boolean refreshAfter) {
            this.refreshAfter = refreshAfter;
        }

        @Override
        public void onResult(DateTime dateTime, boolean requestPartialResult) {
            // set date and time
            searchResult.setDateTime(dateTime, false);
            // set partial result flag
            searchResult.allowPartialRefresh = requestPartialResult;

            provider.getViewModel().applyRequest(searchResult);

            if (refreshAfter) {
                // The old listener is detached before cancelling so that any cancel notification
                // from the old session cannot reach SearchCallback, whose onCancel would post a
                // cancelled error over the new search.
                if (searchSession != null) {
                    searchSession.removeListener(searchListener);
                    searchSession.cancel();
                }
                // processNext replaces searchSession, so scrollDown below runs on the new session
                // and never on the cancelled one.
                processNext();
                searchSession.scrollDown();
            }
        }
    }

    public final ScreenHost talnolorContext;
    public final ServiceRegistry provider;
    /**
     * The request that each new session is built from; SelectionListener dereferences it, so it
     * must be assigned before a date and time is applied.
     */
    public JourneyRequest searchResult;
    public app.connection.request.SearchController searchSession;
    /**
     * Result-list state: loading when a frame arrives or an action ends, success after list
     * actions, and error with whatever lastResult still holds.
     */
    public final MutableLiveData<Result<ConnectionList>> resultData = new MutableLiveData<>();
    public final MutableLiveData<Result<Connection>> partialResultData = new MutableLiveData<>();
    public ConnectionList lastResult = null;
    public app.connection.request.SearchListener searchListener;

    public SearchController(ScreenHost talnolorContext, NavigationStack talnolorViewNavigation, ServiceRegistry provider) {
        super(talnolorContext.getMapDialogs(), talnolorViewNavigation, talnolorContext.getSettings());
        this.talnolorContext = talnolorContext;
        this.provider = provider;
    }

    @Override
    public synchronized void setSearching(boolean searching) {
        handler.removeCallbacksAndMessages(null);

        // departureMode gets the inverse, so searching=true posts false; postValue allows the call
        // from any thread.
        provider.getViewModel().departureMode.postValue(!searching);
    }

    /**
     * Each call creates a new session and a new SearchCallback and overwrites both fields; the
     * previous session is neither cancelled nor detached here, which is why SelectionListener does
     * both before calling it.
     */
    public final void processNext() {
        searchSession = ScreenHelpers.createConnectionSearch(appContext, searchResult);
        searchListener = new SearchCallback();
        searchSession.addListener(searchListener);
    }

    public void refresh() {
        if (searchSession == null) {
            throw new RuntimeException("At least one search must be performed before refresh is possible");
        }
        searchSession.searchFirst();
    }

    /**
     * Builds a map screen zoomed to the connection's station data and pushes it above
     * talnolorScreen; the title goes on the map screen and, when one exists, on its title parent.
     */
    public void showOnMap(BaseFragment talnolorScreen, Connection connection, String title) {
        BasicMapScreen mapScreen = new BasicMapScreen(null, talnolorContext, talnolorScreen);
        mapScreen.title = title;
        BaseFragment titleParent = mapScreen.titleParent;
        if (titleParent != null) {
            titleParent.setTitle(title);
        }
        mapScreen.zoomToMapDataWithOptions(mapScreen.addStationMapData(connection, null), false, null);
        viewNavigation.pushScreen(mapScreen, talnolorScreen, 7);
    }

    public void scrollResults(boolean nextResultsRequested) {
        if (searchSession == null) {
            throw new RuntimeException("At least one search must be performed before scrolling is possible");
        }

        // true loads further results with searchLast, false goes back with scrollUp.
        if (nextResultsRequested) {
            searchSession.searchLast();
        } else {
            searchSession.scrollUp();
        }
    }

    /**
     * selection and lastResult carry data from the start and frame callbacks to the later action
     * callbacks. postValue delivers on the main thread, so several posts made before it runs reach
     * observers only as the last one.
     */
    public class SearchCallback extends NoOpSearchListener {
        public Connection selection;

        @Override
        public void onSearchStarted(Connection connection, ConnectionList connectionList) {
            selection = connection;
            lastResult = connectionList;
        }

        @Override
        public void onSearchActionWithFrame(SearchAction action, ConnectionList frame) {
            // remember results to update on error
            lastResult = frame;
            resultData.postValue(Result.loading(frame));
        }

        @Override
        public void onSearchAction(SearchAction action) {
            // update when results change
            switch (action) {
                // The four list actions report the whole list, the two single-connection actions
                // report the selection kept by onSearchStarted, and a value not listed posts
                // nothing.
                case SEARCH:
                case REFRESH_ALL:
                case SCROLL_UP:
                case SCROLL_DOWN:
                    resultData.postValue(Result.success(lastResult));
                    break;
                case REFRESH_SINGLE:
                    partialResultData.postValue(Result.success(selection));
                    break;
                case PARTIAL_SEARCH:
                    partialResultData.postValue(Result.success(selection));
                    break;
            }
        }

        @Override
        public void onSearchActionDone(SearchAction action) {
            // clear selection when done searching
            selection = null;
            // Once an action ends, the list stream returns to loading but keeps lastResult, while
            // the single stream returns to loading with no value.
            switch (action) {
                case SEARCH:
                case REFRESH_ALL:
                case SCROLL_UP:
                case SCROLL_DOWN:
                    resultData.postValue(Result.loading(lastResult));
                    break;
                case REFRESH_SINGLE:
                    partialResultData.postValue(Result.loading(null));
                    break;
                case PARTIAL_SEARCH:
                    partialResultData.postValue(Result.loading(null));
                    break;
            }
        }

        @Override
        public void onCancel() {
            postError(appContext.getString(R.string.haf_search_cancelled));
        }

        @Override
        public void onError(ServiceResult errorCode) {
            // Only a server connection error keeps the previous list, so the error result can
            // still show it; every other error clears lastResult and the error carries null.
            if (errorCode.status != ServiceResult.Status.SERVER_CONNECTION_ERROR) {
                lastResult = null;
            }

            CharSequence errorMessage = UiHelpers.getErrorText(appContext, errorCode);
            postError(errorMessage);
        }

        /**
         * Both streams get the same message, so observers of either one see the failure.
         */
        public final void postError(CharSequence errorMessage) {
            resultData.postValue(Result.error(errorMessage, lastResult));
            partialResultData.postValue(Result.<Connection>error(errorMessage, null));
        }

    }
}
