package app.debug;

import app.format.UiHelpers;

import java.util.Comparator;

/**
 * Comparator implementation for reverse time comparision.
 *
 * @param <T> the compared type.
 */
public final class DescendingTimeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // The arguments are swapped so newer timestamps sort first. Any type other than LogFile
        // fails the cast.
        return UiHelpers.compareNullable(Long.valueOf(((LogTreeAdapter.LogFile) t2).getTimestamp()), Long.valueOf(((LogTreeAdapter.LogFile) t).getTimestamp()));
    }
}
