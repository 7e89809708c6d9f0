package app.locationsearch;

import android.content.Context;

import app.data.request.location.LocationQuery;
import app.search.t2.LocationSearchRequest;
import app.request.location.QueryTask;

/**
 * Search task that sends the request as a single LocationQuery.
 */
public class KernelSearchTask extends BaseSearchSource.RequestSearchTask {

    public final KernelLocationSearch owner;

    public KernelSearchTask(KernelLocationSearch owner, SuggestionItem.SuggestionType type, int maxResults, boolean disableWithoutTarif) {
        owner.super(type, maxResults, disableWithoutTarif);
        this.owner = owner;
    }

    @Override
    public QueryTask createRequest(LocationSearchRequest request) {
        Context context = owner.context;
        // LocationQuery takes an array, so the one request is wrapped.
        LocationSearchRequest[] requests = {request};
        return new LocationQuery(context, requests);
    }
}
