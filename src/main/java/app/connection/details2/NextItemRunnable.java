/*
 * Moves the detail screen to the connection after the current one, first refreshing the header
 * pager with the connection set. The current connection is found by identity. For example, with
 * five connections and the current at index 2, the screen shows index 3. At index 4, or when the
 * current one is not found, it stays at 4.
 */
package app.connection.details2;

public class NextItemRunnable implements Runnable {
    private final ConnectionDetailScreen.SearchListener holder;

    public NextItemRunnable(ConnectionDetailScreen.SearchListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int pos = holder.screen.connectionSet.getCount() - 1;
        for (int i = 0; i < holder.screen.connectionSet.getCount(); i++) {
            if (holder.screen.connectionSet.getConnectionAt(i) == holder.screen.connection) {
                pos = i;
            }
        }
        if (holder.screen.headerPagerAdapter != null) {
            holder.screen.headerPagerAdapter.setConnectionList(holder.screen.connectionSet);
            holder.screen.headerPagerAdapter.notifyDataSetChanged();
        }
        if (pos < holder.screen.connectionSet.getCount() - 1) {
            pos = pos + 1;
        }
        int offset = 0;
        holder.screen.setConnection(holder.screen.connectionSet.getConnectionAt(pos));
        if (holder.screen.connectionSet.isEmpty()) {
            offset = 1;
        }
        if (holder.screen.detailPager != null) {
            holder.screen.detailPager.setCurrentItem(pos + offset, false);
        }
    }
}
