/*
 * Presents another history repository through an optional filter and an optional comparator. The
 * live list is built once at construction by mapping the source's live entries through
 * applyFilterSort, so every source update yields a fresh filtered, sorted, read-only list, and
 * getEntries repeats that work on the source's current list. Writes and latest-entry calls go
 * straight to the source.
 */
package c.a.r.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilteredHistory<T> implements HistoryRepository<T> {

    public final HistoryRepository<T> source;
    public final LiveData<List<HistoryEntry<T>>> liveEntries;
    public final Filter<T> filter;
    public final Comparator<HistoryEntry<T>> sorter;

    /**
     * Predicate deciding which source entries appear in this view; a null filter keeps every
     * entry.
     */
    public interface Filter<T> {
        boolean accept(HistoryEntry<T> entry);
    }

    public FilteredHistory(HistoryRepository<T> source, Filter<T> filter) {
        // Defaults to EntryComparator, so favorites lead and newer entries come first.
        this(source, filter, new EntryComparator<>());
    }

    public FilteredHistory(HistoryRepository<T> source, Filter<T> filter, Comparator<HistoryEntry<T>> sorter) {
        this.source = source;
        this.filter = filter;
        this.sorter = sorter;
        // Bound once here, so every observer shares one derived LiveData that follows the source.
        this.liveEntries = Transformations.map(source.getLiveEntries(), this::applyFilterSort);
    }

    public final List<HistoryEntry<T>> applyFilterSort(List<HistoryEntry<T>> entries) {
        // A null source list yields an empty list rather than null.
        if (entries == null) {
            return Collections.emptyList();
        }
        List<HistoryEntry<T>> filteredList;
        if (filter == null) {
            // Copied even without a filter so sorting never reorders the source's list.
            filteredList = new ArrayList<>(entries);
        } else {
            filteredList = new ArrayList<>();
            for (HistoryEntry<T> entry : entries) {
                if (filter.accept(entry)) {
                    filteredList.add(entry);
                }
            }
        }
        if (sorter != null) {
            Collections.sort(filteredList, sorter);
        }
        return Collections.unmodifiableList(filteredList);
    }

    @Override
    public void addAll(List<T> elements) {
        source.addAll(elements);
    }

    @Override
    public HistoryEntry<T> getEntry(T location) {
        HistoryEntry<T> entry = source.getEntry(location);
        // With a filter, an entry the filter rejects is reported as absent; without one, the
        // source result passes through, null included.
        if (filter != null && (entry == null || !filter.accept(entry))) {
            return null;
        }
        return entry;
    }

    @Override
    public void clearLatest() {
        source.clearLatest();
    }

    @Override
    public void restoreLatest() {
        source.restoreLatest();
    }

    @Override
    public void remove(T location) {
        source.remove(location);
    }

    @Override
    public LiveData<List<HistoryEntry<T>>> getLiveEntries() {
        return liveEntries;
    }

    @Override
    public LiveData<HistoryEntry<T>> getLiveLatest() {
        return source.getLiveLatest();
    }

    @Override
    public List<HistoryEntry<T>> getEntries() {
        List<HistoryEntry<T>> sourceEntries = source.getEntries();
        if (sourceEntries == null) {
            return Collections.emptyList();
        }
        List<HistoryEntry<T>> filteredList;
        if (filter == null) {
            filteredList = new ArrayList<>(sourceEntries);
        } else {
            filteredList = new ArrayList<>();
            for (HistoryEntry<T> entry : sourceEntries) {
                if (filter.accept(entry)) {
                    filteredList.add(entry);
                }
            }
        }
        if (sorter != null) {
            Collections.sort(filteredList, sorter);
        }
        return Collections.unmodifiableList(filteredList);
    }
}
