/*
 * History store contract: add, look up and remove values, clear or restore the latest entry, and
 * read entries live or directly.
 */
package c.a.r.cache;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface HistoryRepository<T> {
    void addAll(List<T> entries);

    HistoryEntry<T> getEntry(T location);

    void clearLatest();

    void restoreLatest();

    void remove(T location);

    LiveData<List<HistoryEntry<T>>> getLiveEntries();

    LiveData<HistoryEntry<T>> getLiveLatest();

    List<HistoryEntry<T>> getEntries();
}
