package app.connection.details;

import g.s.a.b0;

/**
 * Diff positions are relative to the changed range; each update is shifted by offset into absolute
 * adapter positions.
 */
public class TreeUpdateForwarder implements b0 {
    public final int offset;
    public final TreeRecyclerAdapter adapter;

    public TreeUpdateForwarder(TreeRecyclerAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public void a(int position, int count) {
        // Forwards removed ranges.
        adapter.notifyItemRangeRemoved(position + offset, count);
    }

    @Override
    public void b(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    @Override
    public void c(int position, int count) {
        // Forwards inserted ranges.
        adapter.notifyItemRangeInserted(position + offset, count);
    }

    @Override
    public void a(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + offset, count, payload);
    }
}
