package app.connection.details;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.HomeSettings;
import app.connection.details2.ConnectionListenerHolder;
import app.connection.details2.ConnectionOverviewScreen;
import app.connection.details2.ListVisibilityCallback;
import app.push.ConnectionList;
import app.search.t2.ServiceResult;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener.SearchAction;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ConnectionGroupItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class containing multiple adapters used to display the connection group views.
 */
public class ConnectionGroupAdapters {

    public final Context context;

    public GroupListAdapter groupAdapter;
    public ExpandableGroupAdapter expandAdapter;

    /**
     * amount of visible, still selectable connection groups.
     * may exclude more views.
     */
    public final int remainingFirstSelectionButtonCount;
    public final int leftSelectionButtonCount;
    public final int columnCount;
    public final HomeSettings prefs;

    public ConnectionGroupAdapters(Context context) {
        this.context = context;

        prefs = HomeSettings.getInstance();
        // homeName is reset on every construction, so a previous selection only survives when
        // persistSelectedGroup is set.
        if (prefs.persistSelectedGroup) {
            prefs.homeName = prefs.appSettings.getString("selectedGroupId");
        } else {
            prefs.homeName = null;
        }
        int count = MainConfig.instance.getConnectionGroupConfigurations().getSelections().size();

        /*
        Determines the max count of visible columns. When more groups are available than fit into
        the visible area, a "show more" button will be added.
         */
        int maxColumnCount = context.getResources().getInteger(R.integer.haf_connection_toggle_max_column_count);
        /*
        the max number of content rows.
        0 or less is used for unlimited rows / disabled more-button.
        */
        int maxRowCount = context.getResources().getInteger(R.integer.haf_connection_toggle_max_row_count);
        // With a row limit of 0 or less this product is 0 or negative, so the check below must
        // test maxRowCount before comparing count with maxVisible.
        int maxVisible = maxColumnCount * maxRowCount;
        // don't show more buttons than groups
        columnCount = Math.min(count, maxColumnCount);
        // no maximum row area (instead of columns) or no overflowing groups
        if (maxRowCount <= 0 || count <= maxVisible) {
            remainingFirstSelectionButtonCount = count;
            leftSelectionButtonCount = 0;
        } else {
            // use one group less to make space for the expand button
            maxVisible--;
            // The group that gives up its place is counted in leftSelectionButtonCount, so the two
            // counts always add up to count.
            remainingFirstSelectionButtonCount = maxVisible;
            leftSelectionButtonCount = count - maxVisible;
        }
    }

    /**
     * Returns null when no group has the id; groupId must not be null, since equals is called on
     * it.
     */
    public static ConnectionGroupConfiguration findGroupById(String groupId){
        for (ConnectionGroupConfiguration groupConfiguration : MainConfig.instance.getConnectionGroupConfigurations().getGroups()) {
            if (groupId.equals(groupConfiguration.getId())) {
                return groupConfiguration;
            }
        }
        return null;
    }

    /**
     * Stays null while every group fits into the toggle bar; callers must check for null, as
     * refreshAdapters and selectGroup do.
     */
    public GroupListAdapter getGroupAdapter() {
        if (this.groupAdapter == null && leftSelectionButtonCount > 0) {
            this.groupAdapter = new GroupListAdapter(context, remainingFirstSelectionButtonCount, leftSelectionButtonCount);
        }
        return groupAdapter;
    }

    public void refreshAdapters() {
        this.getExpandAdapter().notifyDataSetChanged();
        if (this.getGroupAdapter() != null) {
            this.getGroupAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the position of the collapsable bar a group should be displayed in, based upon the
     * selectionIndex of the group.
     *
     * @param group the group to get the position-index of.
     * @return the index of the position, or -1 if the group does not have a corresponding button in the bar.
     */
    public static int getSelectionIndex(ConnectionGroupConfiguration group) {
        int mask = group.getSelectionMask();
        List<SelectionGroupConfiguration> selections = MainConfig.instance.getConnectionGroupConfigurations().getSelections();
        for (int i = 0; i < selections.size(); i++) {
            SelectionGroupConfiguration selection = selections.get(i);
            // Shift binds tighter than &, so this tests bit getBitIndex of the mask.
            if ((mask >> selection.getBitIndex() & 1) == 1) {
                // found the first corresponding selectionGroup->buttonPosition.
                return i;
            }
        }
        return -1;
    }

    /**
     * Created lazily and never null; it covers selection indices 0 up to
     * remainingFirstSelectionButtonCount.
     */
    public ExpandableGroupAdapter getExpandAdapter() {
        if (this.expandAdapter == null) {
            this.expandAdapter = new ExpandableGroupAdapter(context, remainingFirstSelectionButtonCount, leftSelectionButtonCount > 0);
        }
        return this.expandAdapter;
    }

    /**
     * When clicked loads the passed group's connections.
     *
     * @param group the group which's connections should be loaded.
     * @param searchController the search controller to communicate with the talnolor-backend.
     */
    public synchronized void selectGroup(final ConnectionGroupConfiguration group, SearchController searchController) {
        this.getExpandAdapter().loadGroupConnections(group, searchController);
        if (this.getGroupAdapter() != null) {
            this.getGroupAdapter().loadGroupConnections(group, searchController);
        }
    }

    /**
     * Positions are mapped to selection indices by adding offset; the adapter covers the
     * selections from offset to offset + count - 1.
     */
    public static abstract class GroupAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * association of connection group id -> loaded connections for that group.
         */
        public Map<String, ConnectionList> connectionHolders = new HashMap<>();
        /**
         * association of connection group id -> loading state of that group.
         */
        public Map<String, Boolean> loadingStates = new HashMap<>();
        public final Context context;

        public HomeSettings prefs;
        public SelectionListener selectionListener;
        public final int count;
        public final int offset;

        public GroupAdapterBase(Context context, int offset, int count) {
            this.context = context;
            this.count = count;
            this.offset = offset;
            prefs = HomeSettings.getInstance();
        }

        public class GroupViewHolder extends RecyclerView.ViewHolder {
            public ConnectionGroupItemView groupView;

            public GroupViewHolder(ConnectionGroupItemView itemView) {
                super(itemView);
                this.groupView = itemView;
            }
        }

        /**
         * gets called whenever the currently displayed group changes.
         * Highlights the button if it is visible. Otherwise without highlighting.
         */
        public final void notifyGroupChanged(String selectedGroupId) {
            int oldIndex;
            @Nullable ConnectionGroupConfiguration oldGroup = selectedGroupId != null ? ConnectionGroupAdapters.findGroupById(selectedGroupId) : null;
            if (oldGroup != null) {
                oldIndex = getSelectionIndex(oldGroup);
            } else {
                oldIndex = -1;
            }
            if (isInRange(oldIndex)) {
                notifyItemChanged(oldIndex - this.offset);
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        synchronized public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // Holders of other view types, such as the expand button, are not bound here.
            if (holder.getItemViewType() != 1) {
                return;
            }
            // move up the indices to the first value visible in the GroupListAdapter.
            int selectionIndex = this.offset + position;
            final ConnectionGroupConfigurations groupConfigurations = MainConfig.instance.getConnectionGroupConfigurations();
            // findGroup returns null for an index outside the selection list or a selection no group
            // maps to; the item then keeps its previous binding.
            final ConnectionGroupConfiguration group = findGroup(selectionIndex, groupConfigurations);
            if (group == null) {
                return;
            }

            GroupViewHolder groupHolder = (GroupViewHolder) holder;

            groupHolder.groupView.setOnClickListener(v -> {
                v.setSelected(true);
                if (this.selectionListener != null) {
                    ConnectionOverviewScreen.selectGroup(((ConnectionListenerHolder) this.selectionListener).screen, group);
                    Webbug.trackEvent("tripplanner-overview-cluster-pressed",
                            new Webbug.Param("type", group.getId().toLowerCase().replaceAll("_", "-")));
                }
            });
            // selectionIndex comes from a shown position, so it is within the selection list as
            // long as the counts were derived from its size.
            groupHolder.groupView.setSelectionGroup(MainConfig.instance.getConnectionGroupConfigurations().getSelections().get(selectionIndex));
            // A stored true shows placeholder times; false or no entry yet shows empty texts.
            if (Boolean.TRUE.equals(loadingStates.get(group.getId()))) {
                groupHolder.groupView.setEmptyTexts("-:-", "- -");
            } else {
                groupHolder.groupView.setEmptyTexts("", "");
            }
            groupHolder.groupView.setConnectionHolder(connectionHolders.get(group.getId()));
            // The item is highlighted only when its group id equals the current homeName.
            groupHolder.groupView.setSelected(group.getId().equals(prefs.homeName));
            groupHolder.groupView.setSelectedItemPosition(position, this.count);
        }

        /**
         * Returns the first group whose selection mask contains the bit of the selection at the given index.
         */
        private static ConnectionGroupConfiguration findGroup(int selectionIndex, ConnectionGroupConfigurations groupConfigurations) {
            // The bound is taken from the selection list, on which the index is then used.
            if (selectionIndex < 0 || selectionIndex >= groupConfigurations.getSelections().size()) {
                return null;
            }
            // The bit must be set in the candidate mask; other set bits do not matter.
            int selectionBit = 1 << groupConfigurations.getSelections().get(selectionIndex).getBitIndex();
            for (ConnectionGroupConfiguration candidate : groupConfigurations.getGroups()) {
                if ((candidate.getSelectionMask() & selectionBit) == selectionBit) {
                    return candidate;
                }
            }
            return null;
        }

        /**
         * Checks if a selection group should be present in this specific instance of the adapter.
         */
        public boolean isInRange(int selectionIndex) {
            return selectionIndex >= this.offset && selectionIndex < this.offset + this.count;
        }

        public void loadGroupConnections(final ConnectionGroupConfiguration group, SearchController searchController) {
            int selectionIndex = getSelectionIndex(group);
            if (!this.isInRange(selectionIndex)) {
                return;
            }
            // listen for the connections that the search controller loads for the group
            searchController.addListener(new NoOpSearchListener() {
                @Override
                public void onSearchActionWithFrame(SearchAction action, app.push.ConnectionList connectionList) {
                    connectionHolders.put(group.getId(), connectionList);
                    loadingStates.put(group.getId(), true);
                    // Only the item at this adapter's position for the group is redrawn.
                    notifyItemChanged(selectionIndex - offset);
                }

                @Override
                public void onError(ServiceResult serviceError) {
                    loadingStates.put(group.getId(), true);
                    notifyItemChanged(selectionIndex - offset);
                }

                @Override
                public void onCancelled() {
                    loadingStates.put(group.getId(), false);
                    notifyItemChanged(selectionIndex - offset);
                }
            });
            // trigger redraw of the group to reflect selection change
            new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
        }
    }

    public static class GroupListAdapter extends GroupAdapterBase {

        public GroupListAdapter(Context context, int offset, int count) {
            super(context, offset, count);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            ConnectionGroupItemView groupView = (ConnectionGroupItemView) LayoutInflater.from(context).inflate(R.layout.haf_connection_group_list_item_view, viewGroup, false);
            return new GroupViewHolder(groupView);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }
    }

    public static class ExpandableGroupAdapter extends GroupAdapterBase {

        private static final int VIEW_TYPE_GROUP = 1;
        private static final int VIEW_TYPE_EXPAND_BUTTON = 2;

        /**
         * if there are too many groups to show, offer the user a button to open up the rest
         */
        public final boolean expandable;

        public boolean expanded = false;
        public final boolean iconOverText;
        public MoreToggleListener listener;

        public ExpandableGroupAdapter(Context context, int offset, boolean enableLockAndExpand) {
            // Here offset is passed as the count of the base class, with a selection offset of 0,
            // so this adapter shows the first offset selections.
            super(context, 0, offset);
            this.expandable = enableLockAndExpand;

            this.iconOverText = context.getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        }

        public void collapse() {
            if (!this.expandable) {
                return;
            }
            expanded = false;
            // The expand button is always the last item when expandable is true.
            notifyItemChanged(getItemCount() - 1);
            if (listener != null) {
                ((ListVisibilityCallback) this.listener).setVisible(false);
            }
        }

        @Override
        public int getItemCount() {
            int count = super.getItemCount();
            if (this.expandable) {
                count++;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the group items hold the single expand button.
            if (!this.expandable || position < super.getItemCount()) {
                return VIEW_TYPE_GROUP;
            }
            return VIEW_TYPE_EXPAND_BUTTON;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            if (type == VIEW_TYPE_GROUP) {
                ConnectionGroupItemView groupView = (ConnectionGroupItemView) LayoutInflater.from(context).inflate(R.layout.haf_connection_group_toggle_view, viewGroup, false);
                groupView.setOrientation(this.iconOverText ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                return new GroupViewHolder(groupView);
            }
            View root = LayoutInflater.from(context).inflate(R.layout.haf_connection_group_expand_button, viewGroup, false);
            return new MoreButtonHolder(root);
        }

        @Override
        synchronized public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == VIEW_TYPE_GROUP) {
                super.onBindViewHolder(holder, position);
                return;
            }
            if (holder.getItemViewType() != VIEW_TYPE_EXPAND_BUTTON) {
                return;
            }
            MoreButtonHolder moreHolder = (MoreButtonHolder) holder;
            moreHolder.icon.setImageResource(expanded ? R.drawable.haf_button_group_more_collapse : R.drawable.haf_button_group_more_expand);
            final ConnectionGroupConfiguration selectedGroup = prefs.homeName != null ? ConnectionGroupAdapters.findGroupById(prefs.homeName) : null;
            final int index = selectedGroup != null ? getSelectionIndex(selectedGroup) : -1;
            // The button is highlighted when the current group is not among the visible toggles,
            // or while the rest is expanded.
            moreHolder.root.setSelected(!isInRange(index) || expanded);
            moreHolder.root.setOnClickListener(v -> {
                // Only the button is redrawn; the caller is told through the listener whether to
                // show the hidden groups.
                expanded = !expanded;
                notifyItemChanged(getItemCount() - 1);
                if (listener != null) {
                    ((ListVisibilityCallback) this.listener).setVisible(expanded);
                }
            });
        }

        public class MoreButtonHolder extends RecyclerView.ViewHolder {
            public View root;
            public ImageView icon;

            public MoreButtonHolder(View itemView) {
                super(itemView);
                this.root = itemView;
                this.icon = itemView.findViewById(de.talnolor.common.R.id.image_connection_group_more_button);
            }
        }
    }


    public interface SelectionListener {
    }

    public interface MoreToggleListener {
        void setVisible(boolean visible);
    }

}
