/*
 * Orders library rows by their full text using UiHelpers.compareNullable. Both arguments must be
 * SpannableStringBuilder instances, or the casts throw ClassCastException.
 */
package app.debug;

import android.text.SpannableStringBuilder;

import app.format.UiHelpers;

import java.util.Comparator;

public final class LibraryNameComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        return UiHelpers.compareNullable(((SpannableStringBuilder) first).toString(), ((SpannableStringBuilder) second).toString());
    }
}
