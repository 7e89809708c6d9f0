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
    public final int compare(T first, T second) {
        // The arguments are swapped so newer timestamps sort first. Any type other than LogFile
        // fails the cast.
        return UiHelpers.compareNullable(Long.valueOf(((LogTreeAdapter.LogFile) second).getTimestamp()), Long.valueOf(((LogTreeAdapter.LogFile) first).getTimestamp()));
    }
}
