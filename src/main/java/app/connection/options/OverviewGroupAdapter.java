/*
 * Rebuilds the message list of a ConnectionExpandViews holder when a search starts, or when any
 * search action other than NOP arrives. It does this by setting a new ViewListAdapter over the
 * given ConnectionList. Each refresh replaces the previous adapter, and search callbacks not
 * overridden here keep the NoOpSearchListener behaviour.
 */
package app.connection.options;

import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.connection.overview.ConnectionExpandViews;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchListener;
import app.push.Connection;
import app.push.ConnectionList;

public class OverviewGroupAdapter extends NoOpSearchListener {

    public final ExpandViewAdapter connectionContext;
    public final ConnectionExpandViews viewHolder;

    public OverviewGroupAdapter(ExpandViewAdapter expandViewAdapter, ConnectionExpandViews views) {
        this.connectionContext = expandViewAdapter;
        this.viewHolder = views;
    }

    @Override
    public void onSearchActionWithFrame(SearchListener.SearchAction action, ConnectionList frame) {
        if (action == SearchListener.SearchAction.NOP) {
            return;
        }
        refreshAdapter(frame);
    }

    @Override
    public void onSearchStarted(Connection connection, ConnectionList list) {
        refreshAdapter(list);
    }

    /**
     * Looks up the "ConnectionOverviewGroupHeader" container in the MessagesMapping for the
     * adapter's context and wraps the frame in a fresh adapter. The list therefore shows only the
     * most recent frame passed in.
     */
    public final void refreshAdapter(ConnectionList currentFrame) {
        MessagesMapping map = MessagesMapping.getInstance(connectionContext.context);
        ViewListAdapter adapter = new ViewListAdapter<>(connectionContext.context, map.containers.get("ConnectionOverviewGroupHeader"), currentFrame, false);

        viewHolder.messagesList.setAdapter(adapter);
    }
}
