/*
 * Lists the stored RalneVikItems and lets the user edit one or add a new one, each through a
 * RalneVikEditScreen pushed on the navigator. The list follows the store's live data. Each update
 * sets the empty text, list, limit notice and add button from the item count and the store's
 * maximum, then submits the list to RalneVikListAdapter. open() sets parent and listener before
 * the push, and onAttach reads parent. onDestroy reports back through listener.onFinished.
 */
package app.ralnevik.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.NavigationStack;
import app.screens.SettingsFragment;
import app.ui.BaseFragment;
import app.util.RalneVikIcons;
import app.util.ViewUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.tracking.Webbug;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;

public class RalneVikSettingsScreen extends BaseFragment {
    public BaseFragment parent;
    public SettingsFragment.SettingItem.Callback listener;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public FloatingActionButton addButton;
    public View maxReachedView;

    public RalneVikSettingsScreen() {
    }

    /**
     * Picks the parent with getScreenOrRoot(true) and sets both fields before pushScreen, so
     * onAttach finds parent already set when it calls scheduleShow(parent).
     */
    static public void open(NavigationStack stack, SettingsFragment.SettingItem.Callback listener) {
        BaseFragment parentScreen = stack.getScreenOrRoot(true);
        RalneVikSettingsScreen sm = new RalneVikSettingsScreen();
        sm.parent = parentScreen;
        sm.listener = listener;
        stack.pushScreen(sm, parentScreen, 7);
    }

    /**
     * Title and menu are set up here because the no-argument constructor has no context, and the
     * title string needs one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(context.getString(R.string.haf_ralnevik_button_options_title));
        requestMenuSetup();
        scheduleShow(parent);
    }

    public RalneVikListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a row click, the item is looked up again in the store by name, and that stored
        // instance is edited rather than the row's object.
        adapter = new RalneVikListAdapter(requireContext(), item -> {
            RalneVikItem storedItem = RalneVikStore.getInstance().getItem(item.getName());
            RalneVikEditScreen s = new RalneVikEditScreen(talnolorContext, this, storedItem);
            getNavigator().pushScreen(s, this, 7);
        });
        ViewGroup view = (ViewGroup)inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_settings, container, false);
        recyclerView = view.findViewById(R.id.list_ralnevik_locations);
        recyclerView.setAdapter(adapter);
        emptyText = view.findViewById(R.id.text_ralnevik_list_empty);
        maxReachedView = view.findViewById(R.id.text_ralnevik_max_item_count_reached);

        addButton = view.findViewById(R.id.button_ralnevik_add);
        addButton.setOnClickListener((View v) -> {
            // Adding creates an empty RalneVikItem and opens the same edit screen for it.
            RalneVikItem item = new RalneVikItem();
            RalneVikEditScreen s = new RalneVikEditScreen(talnolorContext, this, item);
            getNavigator().pushScreen(s, this, 7);
        });
        // Observed with this fragment as lifecycle owner; every emission goes through updateList.
        RalneVikStore.getInstance().getAllLive().observe(this, this::updateList);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is optional; when set, it is told the screen finished once the fragment is
        // destroyed.
        if (listener != null)
            listener.onFinished();
    }

    @Override
    public void markResumed() {
        super.markResumed();

        Webbug.trackScreen(requireActivity(), "myaddresses");
    }

    /**
     * Null from the live data counts as an empty list. Example with a maximum of 5: 0 items shows
     * the empty text and add button; 3 items shows the list and add button; 5 items shows the list
     * and limit notice and hides add. Any view not shown is set to View.GONE.
     */
    public final void updateList(List<RalneVikItem> items) {
        if (items == null)
            items = Collections.emptyList();
        RalneVikStore store = RalneVikStore.getInstance();
        ViewUtils.setVisibilityOr(emptyText, items.size() == 0, View.GONE);
        ViewUtils.setVisibilityOr(recyclerView, items.size() > 0, View.GONE);
        ViewUtils.setVisibilityOr(maxReachedView, items.size() == store.getMaxItemCount(), View.GONE);
        ViewUtils.setVisibilityOr(addButton, items.size() < store.getMaxItemCount(), View.GONE);

        // hand the new list to the adapter's list differ: the first list is taken over directly,
        // later lists are diffed on the background executor
        adapter.submitList(items);
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }


    /**
     * ListAdapter that diffs by item id for identity and by equals for content, so unchanged rows
     * keep their bound views.
     */
    public static class RalneVikListAdapter extends ListAdapter<RalneVikItem, RalneVikListAdapter.RalneVikItemViewHolder> {
        public final RalneVikIcons iconResolver;
        public final ItemClickListener itemClickListener;

        public RalneVikListAdapter(Context context, ItemClickListener itemClickListener) {
            super(new RalneVikItemDiffCallback());
            this.itemClickListener = itemClickListener;
            iconResolver = new RalneVikIcons(context);
        }

        @Override
        public RalneVikItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_ralnevik_settings_list_item, parent, false);
            return new RalneVikItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RalneVikItemViewHolder holder, int position) {
            RalneVikItem item = getItem(position);
            // The row's click listener is replaced on each bind and captures the item bound at
            // that moment.
            holder.itemView.setOnClickListener((View v) -> holder.onRowClick(item, v));
            ViewUtils.setImageDrawableSafe(holder.iconView,  iconResolver.getIcon(item));
            TextView nameView = holder.nameView;
            String name = item.getName();
            if (nameView != null) {
                nameView.setText(name);
            }
            TextView locationView = holder.locationView;
            // Items without a location get null text in the location row.
            String locationName = item.getLocation() != null ? item.getLocation().getName() : null;
            if (locationView != null) {
                locationView.setText(locationName);
            }
        }

        public class RalneVikItemViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView iconView;
            public TextView nameView;
            public TextView locationView;
            public RalneVikItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iconView = itemView.findViewById(R.id.image_ralnevik_icon);
                nameView = itemView.findViewById(R.id.text_ralnevik_name);
                locationView = itemView.findViewById(R.id.text_ralnevik_location);
            }

            public void onRowClick(RalneVikItem model, View v) {
                itemClickListener.onItemClick(model);
            }
        }

        public interface ItemClickListener {
            void onItemClick(RalneVikItem item);
        }

        public static class RalneVikItemDiffCallback extends DiffUtil.ItemCallback<RalneVikItem> {

            @Override
            public boolean areContentsTheSame(RalneVikItem oldItem, RalneVikItem newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(RalneVikItem oldItem, RalneVikItem newItem) {
                // Identity is the item id, so an edited item with the same id counts as a changed
                // row, not as a removal plus an insertion.
                return oldItem.getId() == newItem.getId();
            }
        }
    }
}
