package app.locationsearch;

import android.content.Context;

import de.talnolor.app.MainConfig;

/**
 * Makes a query to the online location API, returning results as a list of {@link Location} objects.
 */
public class OnlineSearchSource extends BaseSearchSource {

    public OnlineSearchSource(Context context, boolean stationsOnly, String filterAttribute, String filterType) {
        // Delay of 1000 ms and history always disabled for online queries.
        super(context, 1000, stationsOnly, false, filterAttribute, filterType);
    }

    @Override
    public LocationSearch.SearchTask createTask() {
        // Result limit comes from settings, 25 when unset.
        int fetchCount = MainConfig.instance.settings.getInt("LOCATION_SEARCH_MAX_RESULT_COUNT", 25);
        return new OnlineRequest(this, SuggestionItem.SuggestionType.ONLINE, fetchCount, true);
    }

}
