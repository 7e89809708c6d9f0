/*
 * Supplies the pages of a swipeable header: one ConnectionView per connection, plus scroll-up and
 * scroll-down pages when details swipe-header scrolling is on. setConnectionList must run before
 * the pager asks for items, since instantiateItem reads connections and the page count starts at
 * 0. Each page is inflated fresh and inserted at child index 0, and destroyItem removes it again.
 */
package app.connection.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.push.ConnectionList;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;

public class ConnectionDetailsHeaderAdapter extends DynamicPagerAdapter {

    public ScreenHost host;
    public ConnectionList connections;
    public int pages = 0;
    public boolean compact;

    public ConnectionDetailsHeaderAdapter(ScreenHost host) {
        this.host = host;
        // In right-to-left layouts, pages map to connections in reverse order.
        compact = AppUtils.isRightToLeft(host.getContext());
    }

    @Override
    public int getCount() {
        return pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // With no connections, position 0 is shifted to -1 so that it becomes the scroll-up page,
        // and position 1 becomes the scroll-down page when that page exists.
        if (connections.isEmpty() && AppConfig.instance.isDetailsSwipeHeaderScroll()) {
            position--;
        }

        View itemView = null;
        int listIndex = connections.getCount() - 1 - position;

        if (position == -1) {
            itemView = LayoutInflater.from(host.getContext()).inflate(R.layout.haf_view_connection_details_header_scrollup, container, false);
            container.addView(itemView, 0);
        } else if (position == connections.getCount()) {
            itemView = LayoutInflater.from(host.getContext()).inflate(R.layout.haf_view_connection_details_header_scrolldown, container, false);
            container.addView(itemView, 0);
        } else {

            final ConnectionView connectionView = (ConnectionView) LayoutInflater.from(host.getContext()).inflate(R.layout.haf_view_connection_detail_head, container, false);
            connectionView.setWalkInfoVisible(false);
            connectionView.setClickable(false);

            // Example: with 3 connections in a right-to-left layout, position 0 shows connection 2
            // and position 2 shows connection 0.
            int index = compact ? listIndex : position;
            connectionView.setConnection(null, connections.getConnectionAt(index), -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);

            container.addView(connectionView, 0);
            itemView = connectionView;
        }

        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // items are recreated on every data change
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Example: 3 complete connections with scrolling on give 4 pages, the last being the
     * scroll-down page. No connections with a complete list give a scroll-up and a scroll-down
     * page; an incomplete empty list gives only the scroll-up page.
     */
    public void setConnectionList(ConnectionList connections) {
        this.connections = connections;
        pages = connections.getCount();
        if (connections.isEmpty() && AppConfig.instance.isDetailsSwipeHeaderScroll()) {
            pages++;
        }
        if (connections.isComplete() && AppConfig.instance.isDetailsSwipeHeaderScroll()) {
            pages++;
        }
    }


}
