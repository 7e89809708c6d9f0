/*
 * Runs a location query through a remote request task and turns the returned locations into
 * suggestions. A subclass supplies the concrete QueryTask through createRequest. search builds the
 * query location from the source's station and filter settings, attaches a SearchCallback and
 * executes the task. The callback sends results, an error text or an empty hint back to the
 * enclosing source and clears the loading state. Results and errors are not posted once the task
 * has been cancelled.
 */
package app.locationsearch;

import android.content.Context;

import app.format.UiHelpers;
import app.search.t2.ServiceResult;
import app.request.location.LocationSearchListener;
import app.request.location.SearchRequest;
import app.request.location.QueryTask;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;

/**
 * Base for searches that query the location API, returning results as a list of {@link Location} objects.
 */
public abstract class BaseSearchSource extends LocationSearch {

    /**
     * These optional filters are copied onto every query location; null leaves the query
     * unfiltered.
     */
    public final String filterAttribute;
    public final String filterType;

    public BaseSearchSource(Context context, int delayMillis,
                            boolean stationsOnly, boolean disableHistory,
                            String filterAttribute, String filterType) {
        super(context, delayMillis, 1, stationsOnly, disableHistory);
        this.filterAttribute = filterAttribute;
        this.filterType = filterType;
    }

    public abstract class SearchTask extends LocationSearch.SearchTask {
        public final SuggestionItem.SuggestionType type;
        public final int maxResults;
        public final boolean showEmptyMessage; //server results should show error if no locations found

        /**
         * Holds the task started by the latest search call, so cancel can forward to it; it stays
         * null until search has run.
         */
        public QueryTask request;

        public SearchTask(SuggestionItem.SuggestionType type, int maxResults,
                          boolean showEmptyMessage) {
            super();
            this.type = type;
            this.maxResults = maxResults;
            this.showEmptyMessage = showEmptyMessage;
        }

        public abstract QueryTask createRequest(SearchRequest request);

        @Override
        public void search(String searchText, GeoPoint origin) {
            // Loading is raised and any earlier message cleared before the request starts; the
            // callback lowers loading again on finish, error or cancellation.
            setLoading(true);
            publishMessage(null);

            Location input = new Location(searchText);
            if (stationsOnly) {
                input.setType(Location.TYP_STATION); // restrict to stations only
            }
            if (filterAttribute != null) {
                input.setFilterAttribute(filterAttribute, -1, -1);
            }
            if (filterType != null) {
                input.setFilterType(filterType);
            }

            SearchRequest req = new SearchRequest();
            req.location = input;
            req.origin = origin;
            req.maxResults = maxResults;

            // The subclass builds the task; it is kept in request so cancel can stop it.
            request = createRequest(req);
            request.addListener(new SearchCallback());
            request.execute();
        }

        @Override
        public boolean cancel() {
            // The base cancel result is returned whether or not a request exists; request is null
            // if search was never called.
            boolean wasCancelled = super.cancel();
            if (request != null)
                request.cancel();
            return wasCancelled;
        }

        public class SearchCallback implements LocationSearchListener {

            @Override
            public void onData(byte[] data) {

            }

            @Override
            public void onCancelled() {
                setLoading(false);
            }

            @Override
            public void onError(ServiceResult response) {
                CharSequence message = UiHelpers.getErrorText(context, response);
                // After cancellation the error text is dropped, but loading is still cleared
                // below.
                if (!cancelled)
                    BaseSearchSource.this.message.postValue(message);

                setLoading(false);
            }

            @Override
            public void onFinish() {
                setLoading(false);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onLocationsReceived(List<Location> talnolorResults) {
                SuggestionList results = new SuggestionList(context);

                // offset counts only kept locations, so they get consecutive order values. For
                // example, with stationsOnly and the types station, address, station, the two
                // stations get orders 0 and 1.
                for (int i = 0, n = talnolorResults.size(), offset = 0; i < n; i++) {
                    Location location = talnolorResults.get(i);
                    if (stationsOnly && location.getType() != Location.TYP_STATION) continue;
                    // The list's add merges a location already present into the existing item, but
                    // offset still advances for it.
                    results.add(new SuggestionItem(context, location, type, offset++));
                }

                if (!cancelled)
                    BaseSearchSource.this.results.postValue(results);

                CharSequence emptyHint = null;
                // The hint depends on the unfiltered response, so it is set only when the server
                // returned no locations at all. Otherwise null is published, which replaces an
                // earlier hint.
                if (showEmptyMessage && talnolorResults.isEmpty()) {
                    emptyHint = context.getString(R.string.haf_locationadapter_empty);
                }
                publishMessage(emptyHint);
            }
        }
    }

}
