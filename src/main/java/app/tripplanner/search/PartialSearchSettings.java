/*
 * Loads the partial search time values from resources and builds one formatted label per value,
 * together with a default index and the highest valid index.
 */
package app.tripplanner.search;

import android.content.Context;

import de.talnolor.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class PartialSearchSettings {

    public final Context context;

    public final int[] values;
    public final String[] labels;

    public final int defaultIndex;
    public final int defaultIndexMax;

    public PartialSearchSettings(Context context) {
        if (context == null) {
            // A null context fails here, before any resource is read.
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }

        this.context = context;
        int[] ivArray = context.getResources().getIntArray(R.array.haf_partialsearch_values);
        Intrinsics.checkExpressionValueIsNotNull(ivArray, "context.resources.getInt…haf_partialsearch_values)");
        this.values = ivArray;
        int length = this.values.length;
        String[] labels = new String[length];
        for (int i = 0; i < length; ++i) {
            labels[i] = this.context.getString(de.talnolor.common.R.string.haf_partialsearch_time_format, this.values[i]);
        }

        this.labels = labels;

        // For three values this is 2; for an empty array it is -1.
        this.defaultIndexMax = this.values.length - 1;
        int idx = this.context.getResources().getInteger(R.integer.haf_partial_search_default_index);
        // The configured default is stored as read, with no check against defaultIndexMax.
        this.defaultIndex = idx;
    }
}
