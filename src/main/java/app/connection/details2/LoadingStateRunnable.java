/*
 * Switches the overview screen between loading and idle. It enables or disables the refresh,
 * paging and interval controls, drives the swipe and matrix spinners and the offline search view,
 * publishes whether data is present, then posts a HeaderUpdateRunnable without details. If the
 * content view does not exist yet, it only sets stateRestorePending and returns without touching
 * any view.
 */
package app.connection.details2;

import android.view.View;

import app.connection.request.SearchListener;
import app.util.AppUtils;

public class LoadingStateRunnable implements Runnable {
    private final ConnectionOverviewScreen owner;
    private final boolean loading;
    private final SearchListener.SearchAction mode;

    public LoadingStateRunnable(ConnectionOverviewScreen owner, boolean loading, SearchListener.SearchAction mode) {
        this.owner = owner;
        this.loading = loading;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (owner.contentView == null) {
            owner.stateRestorePending = true;
            return;
        }

        // Cleared because this run applies the state to views that now exist.
        owner.stateRestorePending = false;

        boolean loading = this.loading;

        if (owner.refreshAction != null) {
            owner.refreshAction.setEnabled(!loading);
        }

        if (owner.swipeRefreshLayout != null) {
            // The swipe spinner follows the screen's searching flag, not the loading argument.
            owner.swipeRefreshLayout.setRefreshing(owner.searching);
        }

        if (owner.matrixView != null) {
            owner.matrixView.setLoading(this.loading);
        }

        if (owner.offlineSearchView != null) {
            // The offline search view shows only during a plain SEARCH while the live search still
            // runs on its primary service and has an alternative.
            boolean offlineMode = owner.getLiveSearch() != null && !owner.getLiveSearch().isUsingSecondary() && owner.getLiveSearch().hasAlternative() && mode == SearchListener.SearchAction.SEARCH;
            owner.offlineSearchView.setVisibility(this.loading && offlineMode ? View.VISIBLE : View.GONE);
        }

        if (owner.earlierButton != null) {
            owner.earlierButton.setEnabled(!this.loading);
        }

        if (owner.laterButton != null) {
            owner.laterButton.setEnabled(!this.loading);
        }

        // True only when loading has finished and the result holds at least one connection. It
        // enables interval setup and is published to pushSetupLoading.
        boolean hasData = !this.loading && owner.searchResult != null && owner.searchResult.getCount() > 0;

        if (owner.intervalSetupButton != null && owner.canSubscribeToConnection()) {
            owner.intervalSetupButton.setEnabled(hasData);
        }

        owner.pushSetupLoading.setValue(Boolean.valueOf(hasData));

        if (owner.contentView != null) {
            // Passing false skips the options description, overview header and SOT legend, so only
            // the notes, buttons, matrix, overlay and offline parts refresh.
            HeaderUpdateRunnable headerUpdateRunnable = new HeaderUpdateRunnable(owner, false);
            AppUtils.runOnMainThread(headerUpdateRunnable);
        }
    }
}
