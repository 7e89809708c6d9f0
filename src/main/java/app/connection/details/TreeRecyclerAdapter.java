package app.connection.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ResultCallback;

import androidx.recyclerview.widget.DiffUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Diff-supporting tree adapter that can be used to provide hierarchical data
 * in a flat list format. This adapter also handles expanding and collapsing of nodes.
 *
 * @param <VH> custom tree view holder to facilitate binding
 */
public abstract class TreeRecyclerAdapter<VH extends TreeRecyclerAdapter.TreeViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Whether the root node is shown.
     */
    public boolean rootVisible = true;
    public TreeNode rootNode;
    /**
     * Flat list of every node currently displayed, in display order. A node's expanded descendants
     * follow it directly.
     */
    public final List<TreeNode> visibleNodes = new LinkedList<>();

    /**
     * Set the root node. An invisible root node must be expanded in order to display children.
     *
     * @param root root node
     * @param visible whether or not the given root node should be visible
     */
    public void setRoot(TreeNode root, boolean visible) {
        rootNode = root;
        rootVisible = visible;
        visibleNodes.clear();
        // Rebuilds the flat list from scratch. An invisible root is skipped, but its children are
        // still inserted if it is expanded.
        insertNodes(rootNode, 0);
        notifyDataSetChanged();
    }

    /**
     * Insert node and expanded children.
     *
     * @param node node to insert.
     * @param startPosition position inf {@link #visibleNodes} to start inserting nodes
     * @return number of inserted nodes
     */
    @SuppressWarnings("unchecked")
    public final int insertNodes(TreeNode node, int startPosition) {
        int insertPosition = startPosition;
        // The invisible root never gets its own entry, yet it is still registered for change
        // events.
        if (node != rootNode || rootVisible) {
            visibleNodes.add(insertPosition++, node);
        }
        TreeNode.TreeNodeListener listener = this.listener;
        // Register the listener only once
        boolean registered = false;
        // Listeners are held weakly. The same adapter listener is registered at most once per
        // node, so events are not delivered twice.
        Iterator<WeakReference<TreeNode.TreeNodeListener>> iter = node.listeners.iterator();
        while (iter.hasNext()) {
            if (listener == iter.next().get()) {
                registered = true;
                break;
            }
        }
        if (!registered) {
            node.listeners.add(new WeakReference<>(listener));
        }
        // Recursively inserts the expanded children after the node. The result counts the node
        // itself (when added) plus all inserted descendants.
        insertPosition += countVisible(node, insertPosition);
        return insertPosition - startPosition;
    }

    /**
     * Delete the visible children of this node from our list.
     *
     * @param node node whose children to delete.
     * @param startPosition position in {@link #visibleNodes} to start removing nodes.
     * @return number of removed nodes
     */
    @SuppressWarnings("unchecked")
    public final int removeNodes(TreeNode node, int startPosition) {
        int currentPosition = startPosition;
        int removedCount = 0;
        // Removes consecutive entries whose parent is this node, starting at startPosition, each
        // followed by its own visible subtree. The node itself stays.
        while (currentPosition < visibleNodes.size()
                && visibleNodes.get(currentPosition).parent == node) {
            TreeNode child = visibleNodes.get(currentPosition);
            // Descendants are removed first at currentPosition + 1, so the child is still at
            // currentPosition when it is removed below.
            int numRemoved = 1 + removeNodes(child, currentPosition + 1);
            TreeNode.TreeNodeListener listener = this.listener;
            ListIterator<WeakReference<TreeNode.TreeNodeListener>> iter = child.listeners.listIterator();
            while (iter.hasNext()) {
                WeakReference<TreeNode.TreeNodeListener> ref = iter.next();
                if (ref.get() == listener) {
                    // Detaches the adapter from removed nodes so they stop forwarding events while
                    // hidden.
                    iter.remove();
                    break;
                }
            }
            visibleNodes.remove(currentPosition);
            if (child == rootNode) {
                rootNode = null;
            }
            removedCount += numRemoved;
        }
        return removedCount;
    }

    @Override
    public final int getItemCount() {
        return visibleNodes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return visibleNodes.get(position).viewType;
    }

    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The holder keeps the live list so getNode can resolve its adapter position later.
        holder.nodes = visibleNodes;
        holder.onResult(visibleNodes.get(position));
    }

    /**
     * Compute and prepare number of visible children.
     *
     * @param node node with all children.
     * @param startPosition position in {@link #visibleNodes} to start inserting children.
     * @return number of visible children
     */
    public final int countVisible(TreeNode node, int startPosition) {
        int count = 0;
        if (node.expanded) {
            for (TreeNode child : node.getChildren()) {
                count += insertNodes(child, startPosition + count);
            }
        }
        return count;
    }

    // region Listener
    public TreeNode.TreeNodeListener listener = new TreeNode.TreeNodeListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onChildrenChanged(TreeNode treeNode) {
            // Snapshot taken before removal; the diff compares this old range against the rebuilt
            // range at the same offset.
            List<TreeNode> current = new ArrayList<>(visibleNodes);
            int parentPos = positionOf(treeNode);
            int oldCount = removeNodes(treeNode, parentPos);
            int newCount = countVisible(treeNode, parentPos);
            // Children are removed and reinserted, then the diff over just that range is forwarded
            // with parentPos as the offset.
            DiffUtil.calculateDiff(new TreeDiffCallback(TreeRecyclerAdapter.this, oldCount, newCount, current, parentPos))
                    .dispatchUpdatesTo(new TreeUpdateForwarder(TreeRecyclerAdapter.this, parentPos));
        }

        @Override
        public void onNodeExpanded(TreeNode treeNode) {
            int parentPos = positionOf(treeNode);
            notifyItemRangeInserted(parentPos, countVisible(treeNode, parentPos));
        }

        @Override
        public void onNodeCollapsed(TreeNode treeNode) {
            int parentPos = positionOf(treeNode);
            notifyItemRangeRemoved(parentPos, removeNodes(treeNode, parentPos));
        }

        public final int positionOf(TreeNode node) {
            // Returns the index just after the node, where its first child goes. A visible root is
            // at 0, so its children start at 1; an invisible root's children start at 0.
            if (node == rootNode) {
                return rootVisible ? 1 : 0;
            }
            int index = 0;
            for (TreeNode visible : visibleNodes) {
                if (visible == node) {
                    return index + 1;
                }
                ++index;
            }
            return 0;
        }
    };
    // endregion

    // region Diffing
    /**
     * Overwrite this method to evaluate identity of an element when diffing.
     *
     * @see #areContentsTheSame(TreeNode, TreeNode)
     * @param old an item in the old list
     * @param fresh an item in the new list
     * @return true if both items represent the same item.
     */
    public boolean areItemsTheSame(TreeNode old, TreeNode fresh) {
        // Defaults to false, so every item counts as different and the diff reports a full replace
        // of the range.
        return false;
    }

    /**
     * Overwrite this method to evaluate identity of contents of an element when diffing.
     * @see #areItemsTheSame(TreeNode, TreeNode)
     * @param old an item in the old list
     * @param fresh an item in the new list
     * @return true if the contents of the items are the same
     */
    public boolean areContentsTheSame(TreeNode old, TreeNode fresh) {
        return old == fresh;
    }
// endregion

    /**
     * ViewHolder base used in this adapter.
     */
    public static class TreeViewHolder extends RecyclerView.ViewHolder implements ResultCallback<TreeNode> {

        public List<TreeNode> nodes;

        public TreeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onResult(TreeNode result) {

        }

        /**
         * This view holder is bound to this node.
         *
         * @return current node or null if the backing data set changed and we did not
         *          receive an update yet.
         *
         */
        public final TreeNode getNode() {
            // Returns null while the holder has no position (-1) or its position lies past the
            // current list.
            int position = getAdapterPosition();
            return (position == -1 || nodes == null || position >= nodes.size())
                    ? null
                    : nodes.get(position);
        }
    }

    public static class TreeNode {

        public final Object payload;
        public final int viewType;
        public TreeNode parent;
        public List<TreeNode> children;
        /**
         * New nodes start expanded, so their children show as soon as they are inserted.
         */
        public boolean expanded = true;
        public final List<WeakReference<TreeNodeListener>> listeners = new LinkedList<>();

        public TreeNode(int viewType, Object payload) {
            this.viewType = viewType;
            this.payload = payload;
        }

        /**
         * @return All children of this node as an unmodifiable list.
         */
        public final List<TreeNode> getChildren() {
            return children == null ? Collections.<TreeNode>emptyList()
                    : Collections.unmodifiableList(children);
        }

        /**
         * Replace all current children of this node.
         *
         * @param children new children
         */
        public final void setChildren(List<TreeNode> children) {
            for (int i = 0; i < children.size(); ++i) {
                TreeNode child = children.get(i);
                // A node may belong to one parent only; re-adding it under the same parent is
                // allowed.
                if (child.parent != null && child.parent != this) {
                    throw new IllegalStateException("Parent must be assigned only once.");
                }
                child.parent = this;
            }
            // The caller's list is stored as is, not copied.
            this.children = children;
            notifyListeners();
        }

        /**
         * Add a new child to this node at the end.
         *
         * @param newChild node to convert into the new child.
         */
        public final void addChild(TreeNode newChild) {
            // Appending goes to the end; a child already in the list is first removed from its old
            // position.
            int newChildPosition = getChildren().size();
            if (children == null) {
                children = new ArrayList<>();
            }
            if (newChild.parent == this) {
                int currentPosition = children.indexOf(newChild);
                if (currentPosition == newChildPosition) {
                    return;
                } else if (currentPosition >= 0) {
                    // Remove old position the child is already in the list, so we do not insert it again.
                    children.remove(currentPosition);
                    if (newChildPosition == children.size() + 1) {
                        newChildPosition -= 1;
                    }
                }
            }
            if (newChild.parent != null && newChild.parent != this) {
                throw new IllegalStateException("Parent must be assigned only once.");
            }
            newChild.parent = this;
            children.add(newChildPosition, newChild);
            notifyListeners();
        }

        public final void notifyListeners() {
            // Cleared weak references are pruned while notifying.
            for (Iterator<WeakReference<TreeNodeListener>> iter = listeners.listIterator(); iter.hasNext(); ) {
                WeakReference<TreeNodeListener> listenerRef = iter.next();
                TreeNodeListener listener = listenerRef.get();
                if (listener == null) {
                    iter.remove();
                } else {
                    listener.onChildrenChanged(this);
                }
            }
        }

        /**
         * Set the expanded state of this item. Expanded nodes will show their children.
         *
         * @param expanded whether this node should be expanded
         */
        public final void setExpanded(boolean expanded) {
            // No event is fired when the state does not change.
            if (this.expanded == expanded) {
                return;
            }
            this.expanded = expanded;
            for (Iterator<WeakReference<TreeNodeListener>> iter = listeners.listIterator(); iter.hasNext(); ) {
                TreeNodeListener listener = iter.next().get();
                if (listener == null) {
                    iter.remove();
                } else if (expanded) {
                    listener.onNodeExpanded(this);
                } else {
                    listener.onNodeCollapsed(this);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof TreeNode) {
                TreeNode other = (TreeNode) o;
                Object otherData = other.payload;
                Object dataO = payload;
                // Equality is based on the payload only, so visibleNodes.indexOf and list removal
                // match by payload.
                return otherData == dataO || (otherData != null && dataO != null && otherData.equals(dataO));
            }
            return false;
        }

        public interface TreeNodeListener {

            /**
             * Children of this node were changed.
             *
             * @param node node with changed children
             */
            void onChildrenChanged(TreeNode node);

            /**
             * @param node node that was expanded
             */
            void onNodeExpanded(TreeNode node);

            /**
             * @param node node that was collapsed
             */
            void onNodeCollapsed(TreeNode node);
        }
    }
}
