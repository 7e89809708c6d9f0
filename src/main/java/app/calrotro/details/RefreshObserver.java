/*
 * Mirrors the loading flag onto the swipe-refresh spinner. A null value counts as not refreshing,
 * and nothing happens if the layout has no swipe-refresh view.
 */
package app.calrotro.details;

import androidx.lifecycle.Observer;

public class RefreshObserver implements Observer<Boolean> {
    public final ConnectionDetailsFragment fragment;

    public RefreshObserver(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean refreshing) {
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(refreshing != null && refreshing);
        }
    }
}
