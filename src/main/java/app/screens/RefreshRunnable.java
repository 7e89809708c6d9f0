/*
 * Applies a loading state to a NearbyLocationsScreen on the main thread: the empty view is
 * disabled while loading, and the swipe indicator is offset by 24 dp and toggled.
 */
package app.screens;

import android.util.TypedValue;

public class RefreshRunnable implements Runnable {

    public final NearbyLocationsScreen screen;
    public final boolean loading;

    public RefreshRunnable(NearbyLocationsScreen screen, boolean loading) {
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run() {
        screen.resultList.setEmptyViewEnabled(!loading);
        // The indicator changes only when its state differs and the fragment is added, since
        // getResources needs an attached fragment.
        if (screen.swipeRefresh != null && screen.swipeRefresh.isRefreshing() != loading && screen.isAdded()) {
            screen.swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, screen.getResources().getDisplayMetrics()));
            screen.swipeRefresh.setRefreshing(loading);
        }
    }
}
