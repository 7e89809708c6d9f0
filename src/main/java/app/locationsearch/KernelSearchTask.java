package app.locationsearch;

import android.content.Context;

import app.request.location.LocationSearchTask;
import app.request.location.SearchRequest;
import app.request.location.QueryTask;

/**
 * Search task that sends the request as a single LocationSearchTask.
 */
public class KernelSearchTask extends BaseSearchSource.SearchTask {

    public final KernelLocationSearch owner;

    public KernelSearchTask(KernelLocationSearch owner, SuggestionItem.SuggestionType type, int maxResults, boolean disableWithoutTarif) {
        owner.super(type, maxResults, disableWithoutTarif);
        this.owner = owner;
    }

    @Override
    public QueryTask createRequest(SearchRequest request) {
        Context context = owner.context;
        // LocationSearchTask takes an array, so the one request is wrapped.
        SearchRequest[] requests = {request};
        return new LocationSearchTask(context, requests);
    }
}
