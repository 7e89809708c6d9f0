/*
 * Handles the group adapters' more-toggle. Showing the companion view expands the recycler view,
 * and hiding it collapses the recycler view. Hiding uses GONE, so the hidden view takes no layout
 * space.
 */
package app.connection.details2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.ConnectionGroupAdapters;
import app.util.ViewUtils;

public class ListVisibilityCallback implements ConnectionGroupAdapters.MoreToggleListener {
    private final ConnectionOverviewScreen owner;
    private final View view;
    private final RecyclerView recyclerView;

    public ListVisibilityCallback(ConnectionOverviewScreen owner, View view, RecyclerView recyclerView) {
        this.owner = owner;
        this.view = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisibilityOr(this.view, visible, View.GONE);
        if (visible) {
            ViewUtils.expandView(this.recyclerView, true);
        } else {
            ViewUtils.collapseView(this.recyclerView, true);
        }
    }
}
