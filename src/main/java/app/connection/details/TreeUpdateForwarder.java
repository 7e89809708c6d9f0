/*
 * Passes DiffUtil updates for a slice of TreeRecyclerAdapter on as adapter notifications, shifting
 * every position by the slice's offset.
 */
package app.connection.details;

import androidx.recyclerview.widget.ListUpdateCallback;

public class TreeUpdateForwarder implements ListUpdateCallback {
    /**
     * Position in the adapter's full list where the diffed slice starts.
     */
    public final int offset;
    public final TreeRecyclerAdapter adapter;

    public TreeUpdateForwarder(TreeRecyclerAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public void onRemoved(int position, int count) {
        // With offset 3, removing 2 items at position 0 notifies removal of adapter positions 3
        // and 4.
        adapter.notifyItemRangeRemoved(position + offset, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + offset, count);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + offset, count, payload);
    }
}
