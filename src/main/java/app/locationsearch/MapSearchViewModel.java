/*
 * Map search contract: set a query or point, clear it, and observe the busy state, the results and
 * the search text.
 */
package app.locationsearch;

import androidx.lifecycle.LiveData;

import de.talnolor.data.GeoPoint;

public interface MapSearchViewModel {
    void setQuery(String query);
    void setPoint(GeoPoint point);
    void clear();
    LiveData<Boolean> isBusy();
    LiveData<SuggestionList> getResults();
    LiveData<CharSequence> getSearchText();
}
