/*
 * Lets DiffUtil compare one slice of TreeRecyclerAdapter's visible list. Old items come from a
 * snapshot taken before the change, and new items come from the adapter's live visibleNodes. Both
 * are read at the same offset, so DiffUtil positions are relative to the slice. Identity and
 * content checks are handed to the adapter's overridable hooks, and TreeUpdateForwarder adds the
 * offset back when updates are dispatched.
 */
package app.connection.details;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class TreeDiffCallback extends DiffUtil.Callback {

    public final int oldSize;
    public final int newSize;
    /**
     * Raw list, so each element is cast to TreeNode when read.
     */
    public final List oldList;
    public final int offset;
    public final TreeRecyclerAdapter adapter;

    public TreeDiffCallback(TreeRecyclerAdapter adapter,
                            int oldSize,
                            int newSize,
                            List oldList,
                            int offset) {
        this.adapter = adapter;
        this.oldSize = oldSize;
        this.newSize = newSize;
        this.oldList = oldList;
        this.offset = offset;
    }

    @Override
    public int getNewListSize() {
        return newSize;
    }

    @Override
    public int getOldListSize() {
        return oldSize;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // With offset 3, old position 0 reads snapshot index 3 and new position 1 reads
        // visibleNodes index 4.
        return adapter.areItemsTheSame(
                (TreeRecyclerAdapter.TreeNode) oldList.get(offset + oldItemPosition),
                (TreeRecyclerAdapter.TreeNode) adapter.visibleNodes.get(offset + newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return adapter.areContentsTheSame(
                (TreeRecyclerAdapter.TreeNode) oldList.get(offset + oldItemPosition),
                (TreeRecyclerAdapter.TreeNode) adapter.visibleNodes.get(offset + newItemPosition));
    }
}
