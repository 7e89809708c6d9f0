/*
 * Holds two thread-safe live counts and a fixed limit given at construction. The secondary count
 * always starts at zero.
 */
package app.stationtable2;

import app.ui.binding.ThreadSafeLiveData;

public class PageCounts {
    public final androidx.lifecycle.MutableLiveData<Integer> primaryCount;
    public final androidx.lifecycle.MutableLiveData<Integer> secondaryCount;
    public final int limit;

    public PageCounts(int count, int limit) {
        this.primaryCount = new ThreadSafeLiveData<>(count);
        this.secondaryCount = new ThreadSafeLiveData<>(0);
        this.limit = limit;
    }
}
