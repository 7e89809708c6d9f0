/*
 * Merges history, online, kernel and contact location searches into one suggestion list, one busy
 * flag and one error text, each exposed as a MediatorLiveData. The constructor chooses sources
 * from its flags, and addSource registers each one under its type with observers on its results,
 * error text and busy state. Whenever any source publishes results, the whole list is rebuilt from
 * the latest results of every source. setQuery, setPoint and clear are forwarded to every source.
 * Updates reach these observers only while the merged values have an active observer.
 */
package app.locationsearch;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import de.talnolor.data.GeoPoint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SuggestionRepository implements MapSearchViewModel {

    public final MediatorLiveData<SuggestionList> items = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public final MediatorLiveData<CharSequence> error = new MediatorLiveData<>();

    public final Context context;
    /**
     * One entry per type, caching the latest results, error text and loading state of that source
     * for the observers below.
     */
    public final Map<SuggestionItem.SuggestionType, SourceEntry> sources = new HashMap<>();

    public SuggestionRepository(Context context, boolean onlineSearch, boolean kernelSearch,
                                boolean stationsOnly, String filterAttribute, String filterType, boolean disableHistory) {
        this.context = context;


        if (!disableHistory) {
            HistoryLocationSearch historySearch = new HistoryLocationSearch(context, stationsOnly);
            addSource(SuggestionItem.SuggestionType.HISTORY, historySearch);
        }

        if (onlineSearch) {
            OnlineSearchSource onlineSearchSource = new OnlineSearchSource(context, stationsOnly, filterAttribute, filterType);
            addSource(SuggestionItem.SuggestionType.ONLINE, onlineSearchSource);
        }

        if (kernelSearch) {
            KernelLocationSearch kernelSearchSource = new KernelLocationSearch(context);
            addSource(SuggestionItem.SuggestionType.KERNEL, kernelSearchSource);
        }

        // Contacts are searched only when history is enabled and the search is not limited to
        // stations.
        if (!stationsOnly && !disableHistory) {
            ContactLocationSearch contactSearch = new ContactLocationSearch(context);
            addSource(SuggestionItem.SuggestionType.CONTACTS, contactSearch);
        }
    }

    @Override
    public void setQuery(@NonNull String query) {
        for (SourceEntry entry : sources.values()) {
            entry.source.setQuery(query);
        }
    }

    @NonNull
    @Override
    public LiveData<Boolean> isBusy() {
        return loading;
    }

    @Override
    public void clear() {
        for (SourceEntry entry : sources.values()) {
            entry.source.clear();
        }
    }

    @NonNull
    @Override
    public LiveData<SuggestionList> getResults() {
        return items;
    }

    public final void updateError() {
        SuggestionList pending = items.getValue();

        CharSequence newError = null;

        // An error is shown only when the combined list exists and is empty. The first non-empty
        // source error in map order then wins, and HashMap gives no fixed order among several
        // errors.
        if (pending != null && pending.isEmpty()) {
            for (SourceEntry entry : sources.values()) {
                if (entry.errorText != null && entry.errorText.length() > 0) {
                    newError = entry.errorText;
                    break;
                }
            }
        }

        // The error is set only when it changes under equals, so observers are not notified twice
        // for the same text.
        if ((error.getValue() == null && newError != null) ||
            (error.getValue() != null && !error.getValue().equals(newError))) {
            error.setValue(newError);
        }
    }

    @Override
    public void setPoint(@Nullable GeoPoint point) {
        for (SourceEntry entry : sources.values()) {
            entry.source.setPoint(point);
        }
    }

    @NonNull
    @Override
    public LiveData<CharSequence> getSearchText() {
        // Returns the merged error text, not a search query.
        return error;
    }

    public final boolean hasResults(SuggestionItem.SuggestionType type) {
        return sources.get(type) != null && sources.get(type).items != null && !sources.get(type).items.isEmpty();
    }

    public final void addSource(
            SuggestionItem.SuggestionType type, MapSearchViewModel searchSource) {

        SourceEntry entry = new SourceEntry(searchSource);
        // A second source for the same type replaces the map entry, and the observers of both
        // sources then write into the new entry.
        sources.put(type, entry);

        items.addSource(searchSource.getResults(),
                new Observer<SuggestionList>() {
                    @Override
                    public void onChanged(SuggestionList suggestionItems) {
                        // The entry is updated before combining, so hasResults sees the new list.
                        sources.get(type).items = suggestionItems;
                        SuggestionList combined = new SuggestionList(context);


                        /* Combination strategy:
                            1. history, contacts and kernel results, sorted by relevance
                            2. if online results are available: the first 4 of those,
                               followed by all online results, sorted by relevance again
                            3. an error message of a source is shown only if there are no results
                         */

                        //history suggestions
                        if (hasResults(SuggestionItem.SuggestionType.HISTORY))
                            combined.addAll(sources.get(SuggestionItem.SuggestionType.HISTORY).items);

                        //contacts suggestions
                        if (hasResults(SuggestionItem.SuggestionType.CONTACTS))
                            combined.addAll(sources.get(SuggestionItem.SuggestionType.CONTACTS).items);

                        //kernel suggestions
                        if (hasResults(SuggestionItem.SuggestionType.KERNEL))
                            combined.addAll(sources.get(SuggestionItem.SuggestionType.KERNEL).items);

                        // The comparator puts higher ranks first, so history items come before
                        // kernel and contact items; items merged by addAll carry the combined
                        // flags.
                        Collections.sort(combined, new SuggestionComparator(combined));

                        if (hasResults(SuggestionItem.SuggestionType.ONLINE)) {
                            // Example: six local items shrink to the four best ranked before the
                            // online results are appended; without online results, all local items
                            // are kept.
                            combined.truncate(4);
                            // An online item equal to a kept local item merges into it instead of
                            // appearing twice, adding the online flag and, if the local item has
                            // none, the remote id.
                            combined.addAll(sources.get(SuggestionItem.SuggestionType.ONLINE).items);
                            Collections.sort(combined, new SuggestionComparator(combined));
                        }

                        items.setValue(combined);

                        // The new list may be empty, so the shown error is worked out again after
                        // every change.
                        updateError();
                    }
                });
        error.addSource(searchSource.getSearchText(),
                new Observer<CharSequence>() {
                    @Override
                    public void onChanged(CharSequence newError) {
                        SourceEntry entry = sources.get(type);
                        entry.errorText = newError;
                        updateError();
                    }
                });
        loading.addSource(searchSource.isBusy(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean updatedLoadingState) {

                        SourceEntry entry = sources.get(type);
                        // A null state counts as not loading.
                        entry.loading = (updatedLoadingState != null ? updatedLoadingState : false);

                        boolean anyLoading = false;

                        for (SourceEntry e : sources.values()) {
                            if (e.loading) {
                                anyLoading = true;
                                break;
                            }
                        }

                        // The busy flag is true while any source is loading and is published only
                        // when it changes.
                        if (loading.getValue() == null || loading.getValue() != anyLoading)
                            loading.setValue(anyLoading);
                    }
                });
    }


    public static class SourceEntry {
        public final MapSearchViewModel source;
        public boolean loading;
        public CharSequence errorText;
        /**
         * The latest results from this source; null until it first publishes.
         */
        public SuggestionList items;

        public SourceEntry(MapSearchViewModel source) {
            this.source = source;
        }
    }

}
