/*
 * Applies a MapListFragment's loading state. While loading, the empty view shows progress and the
 * list is hidden. Afterwards, the empty view shows only when there are zero rows, and the list
 * only when rows exist. For example, loading false with 0 rows shows the empty message and hides
 * the list.
 */
package app.map.ui;

import android.view.View;
import android.widget.ListView;

import app.util.ViewUtils;

public class ShowProgressRunnable implements Runnable {
    public final MapListFragment fragment;
    public final boolean showProgress;

    public ShowProgressRunnable(MapListFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        fragment.emptyView.setProgressMode(showProgress);
        ViewUtils.setVisibilityOr(
                fragment.emptyView,
                showProgress || fragment.listView.getAdapter().getCount() == 0,
                View.GONE
        );
        ListView listView = fragment.listView;
        listView.setVisibility(showProgress || listView.getAdapter().getCount() <= 0 ? View.GONE
                : View.VISIBLE);
    }
}
