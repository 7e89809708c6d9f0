/*
 * A titled section node in the subscription tree. It turns payloads into PushItem rows through the
 * factory and wires each row to the group's callback and listener. It publishes the rows as
 * children, followed by an optional add button and a spacer. The expanded row survives a reload by
 * matching ids, and collapses are reported through GroupListener.
 */
package app.push.ui;

import app.base.AppConfig;
import app.connection.details.TreeRecyclerAdapter.TreeNode;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GroupItem<T> extends TreeNode {

    public GroupListener<T> listener;
    public ItemFactory<T> itemFactory;

    public String title;

    /**
     * Holds only the PushItem rows; the button and spacer nodes exist only among the children.
     */
    public List<PushItem<T>> items;

    /**
     * @param itemFactory To create PushItems
     * @param listener Listener for callbacks
     */
    public GroupItem(String payload, String title, ItemFactory<T> itemFactory, GroupListener<T> listener) {
        // View type 1 is the section header in SubscriptionAdapter. The empty setItems call gives
        // even a new group its add button and spacer.
        super(1, payload);

        this.title = title;
        this.itemFactory = itemFactory;
        this.listener = listener;

        items = new ArrayList<>();
        setItems(Collections.emptyList());
    }

    public void setItems(List<T> newItems) {
        // Only the first expanded row is carried over into the rebuilt list.
        PushItem<T> currentlySelected = null;
        for (PushItem<T> item : items) {
            if (item.rowExpanded) {
                currentlySelected = item;
                break;
            }
        }

        items.clear();
        for (int i = 0; i < newItems.size(); i++) {
            PushItem<T> item = itemFactory.create(newItems.get(i));
            item.callback = new GroupCallback(this);
            item.listener = listener;
            // Every row but the last gets a divider; with three rows that is true, true, false.
            item.showDivider = i != newItems.size() - 1;
            if (item.hasSameId(currentlySelected)) {
                item.rowExpanded = true;
            }
            items.add(item);
        }

        List<TreeNode> nodes = new ArrayList<>(items);
        if (AppConfig.instance.settings.getBoolean("PUSH_GROUPS_SHOW_ADD_BUTTON", true)) {
            nodes.add(new ButtonItem(3, title, v -> listener.onAddClick()));
        }
        nodes.add(new TreeNode(4, "spacer"));

        // items changes at once on the calling thread, while the visible children change later on
        // the main thread.
        AppUtils.runOnMainThread(() -> setChildren(nodes));
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Collapses every expanded row and reports them, calling the listener even when no row was
     * expanded.
     */
    public void clearSelection() {
        List<PushItem<T>> selectedItems = new ArrayList<>();
        for (TreeNode itemNode : items) {
            if (itemNode instanceof PushItem
                    && ((PushItem<?>) itemNode).rowExpanded) {
                @SuppressWarnings("unchecked")
                PushItem<T> selectedItem = (PushItem<T>) itemNode;
                selectedItem.rowExpanded = false;
                selectedItems.add(selectedItem);
            }
        }
        listener.onSelectionChange(selectedItems);
    }

    /**
     * SubscriptionViewHolder casts each row's callback to this type to reach the sibling rows and
     * the group listener.
     */
    public class GroupCallback implements PushItem.PushItemCallback {

        final GroupItem<T> group;

        public GroupCallback(GroupItem<T> group) {
            this.group = group;
        }
    }

    public interface GroupListener<T> extends PushItem.PushItemListener<T> {
        void onAddClick();

        void onGroupUpdate(GroupItem<T> group);

        void onSelectionChange(List<PushItem<T>> selectedItem);

    }

}
