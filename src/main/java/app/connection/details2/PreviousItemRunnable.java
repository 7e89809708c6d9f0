/*
 * Moves the detail screen to the connection before the current one, first refreshing the header
 * pager with the connection set. The current connection is matched by identity and defaults to
 * index 0 when absent. For example, current at index 3 shows index 2, and current at index 0 stays
 * at 0.
 */
package app.connection.details2;

public class PreviousItemRunnable implements Runnable {
    private final ConnectionDetailScreen.SearchListener holder;

    public PreviousItemRunnable(ConnectionDetailScreen.SearchListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int pos = 0;
        for (int i = 0; i < holder.screen.connectionSet.getCount(); i++) {
            if (holder.screen.connectionSet.getConnectionAt(i) == holder.screen.connection) {
                pos = i;
            }
        }
        if (holder.screen.headerPagerAdapter != null) {
            holder.screen.headerPagerAdapter.setConnectionList(holder.screen.connectionSet);
            holder.screen.headerPagerAdapter.notifyDataSetChanged();
        }
        if (pos > 0) {
            pos = pos - 1;
        }
        int offset = 0;
        holder.screen.setConnection(holder.screen.connectionSet.getConnectionAt(pos));
        // The pager position is shifted by one only when the set reports itself empty.
        if (holder.screen.connectionSet.isEmpty()) {
            offset = 1;
        }

        if (holder.screen.detailPager != null) {
            holder.screen.detailPager.setCurrentItem(pos + offset, false);
        }
    }
}
