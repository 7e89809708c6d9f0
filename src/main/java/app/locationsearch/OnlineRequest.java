/*
 * Supplies the online search task by wrapping each search request in a GeoRequestTask built with
 * the owning source's context.
 */
package app.locationsearch;

import android.content.Context;

import app.request.location.GeoRequestTask;
import app.request.location.SearchRequest;
import app.request.location.QueryTask;

/**
 * Location search task querying online requests.
 * See {@link QueryTask}.
 */

public class OnlineRequest extends BaseSearchSource.SearchTask {
    public final OnlineSearchSource source;

    public OnlineRequest(OnlineSearchSource source, SuggestionItem.SuggestionType type, int fetchCount, boolean showEmptyMessage) {
        // The qualified super call ties this inner-class task to the given source instance, whose
        // settings search reads.
        source.super(type, fetchCount, showEmptyMessage);
        this.source = source;
    }


    @Override
    public QueryTask createRequest(SearchRequest request) {
        Context context = source.context;
        // GeoRequestTask takes an array, so the single request is wrapped as a one-element array.
        SearchRequest[] requests = {request};
        return new GeoRequestTask(context, requests);
    }
}
