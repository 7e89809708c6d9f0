/*
 * Runs on the main thread after a failed search when no connection list exists yet. It puts the
 * error text into the adapter's empty view, hides the loading view, and replaces the shared items
 * with [loadingView, emptyView]. It then refreshes the expand view directly rather than posting
 * the refresh.
 */
package app.connection.overview;

import android.view.View;

import java.util.ArrayList;

/**
 * Shows the given text in place of the connections when a search failed and no connection list is present.
 */
public class NoConnectionRunnable implements Runnable {
    public final ConnectionOverviewController.SearchCallback searchCallback;
    public final CharSequence charSequence;


    public NoConnectionRunnable(ConnectionOverviewController.SearchCallback searchCallback, CharSequence charSequence) { 
        this.searchCallback = searchCallback;
        this.charSequence = charSequence;
    }

    @Override
    public void run() {
        ConnectionOverviewController controller = searchCallback.controller;
        controller.adapter.setText(charSequence);
        controller.views.setLoadingVisible(false);
        // Capacity 1 holds the empty view, and the list grows when the loading view is inserted in
        // front.
        ArrayList<View> viewList = new ArrayList<View>(1);
        viewList.add(controller.adapter.emptyView);
        ConnectionExpandViews views = controller.views;
        views.items = viewList;
        viewList.add(0, views.loadingView);
        controller.expandView.refreshViews();
    }
}
