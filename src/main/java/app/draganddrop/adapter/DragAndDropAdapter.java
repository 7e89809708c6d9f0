/*
 * RecyclerView adapter for a drag-and-drop location grid that shows, in order, an optional current
 * position row, then RalneVik items, then history entries. getItemViewType maps each adapter
 * position to type 2, 1 or 0, onCreateViewHolder inflates the matching layout, and each holder's
 * bind turns the adapter position back into an index in its own list. Each bound row stores a
 * Location under tag_drag_and_drop and forwards clicks to the shared AdapterListener. Nested
 * DiffUtil callbacks compare old and new lists, and AdapterUpdateCallback subclasses shift
 * list-relative positions into adapter positions when diff results are dispatched.
 */
package app.draganddrop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import c.a.r.cache.HistoryEntry;
import app.dragdrop.history.HistoryItemClickListener;
import app.util.LocationIcon;
import app.util.RalneVikIcons;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.draganddrop.view.DragAndDropCurrentPositionItemView;
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;
import de.talnolor.ui.draganddrop.view.DragAndDropRalneVikItemView;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class DragAndDropAdapter extends RecyclerView.Adapter {

    /**
     * Final, so updates must change this list in place; the history diff callback may hold it
     * directly as its old list.
     */
    public final List<HistoryEntry<Location>> history = new ArrayList<>();
    /**
     * Also final and changed in place; its size sets where history rows begin.
     */
    public final List<RalneVikItem> ralneVikItems = new ArrayList<>();
    public Context context;
    /**
     * When non-null, this fills position 0 and shifts every other row down by one; null removes
     * that row.
     */
    public Location currentLocation;

    /**
     * May be null; each click listener checks it before forwarding.
     */
    public AdapterListener listener;

    public DragAndDropAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Example: with a current location, 3 RalneVik items and 5 history entries, the count is 1
        // + 3 + 5 = 9.
        return history.size() + ralneVikItems.size() + (currentLocation == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a current location and 3 RalneVik items: position 0 is type 2, positions 1
        // to 3 are type 1, and position 4 onward is type 0. Without a current location, positions
        // 0 to 2 are type 1.
        if (position == 0 && currentLocation != null) return 2;
        else if (position < (currentLocation == null ? 0 : 1) + ralneVikItems.size()) return 1;
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder returns only BaseViewHolder subclasses, so the cast holds, and each
        // bind does its own index mapping.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        holder.bind(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type from getItemViewType picks the layout: 1 for RalneVik, 2 for the current
        // position, and anything else for history.
        if (i == 1) {
            View itemView =
                    LayoutInflater.from(context).inflate(R.layout.haf_view_list_item_ralnevik_drag_and_drop,
                            viewGroup, false);
            return new RalneVikViewHolder(itemView);
        } else if (i == 2) {
            View itemView =
                    LayoutInflater.from(context).inflate(R.layout.haf_view_list_item_currentpos_drag_and_drop,
                            viewGroup, false);
            return new CurrentLocationViewHolder(itemView);
        } else {
            View itemView =
                    LayoutInflater.from(context).inflate(R.layout.haf_view_list_item_history_drag_and_drop, viewGroup,
                            false);
            return new HistoryViewHolder(itemView);
        }
    }

    /**
     * Turns positions from a DiffUtil result, which count from the start of one sub-list, into
     * adapter positions before notifying; subclasses supply the offset.
     */
    public abstract static class AdapterUpdateCallback implements ListUpdateCallback {

        public final RecyclerView.Adapter adapter;

        public AdapterUpdateCallback(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public abstract int toAdapterPosition(int position);

        @Override
        public void onRemoved(int position, int oldPosition) {
            // The second parameter holds ListUpdateCallback's removed-item count and is passed on
            // unchanged as the range length.
            int adapterPosition = toAdapterPosition(position);
            adapter.notifyItemRangeRemoved(adapterPosition, oldPosition);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            // Both ends get the same offset, so the distance of the move is kept.
            int adapterFromPosition = toAdapterPosition(fromPosition);
            int adapterToPosition = toAdapterPosition(toPosition);
            adapter.notifyItemMoved(adapterFromPosition, adapterToPosition);
        }

        @Override
        public void onInserted(int position, int count) {
            int adapterPosition = toAdapterPosition(position);
            adapter.notifyItemRangeInserted(adapterPosition, count);
        }

        @Override
        public void onChanged(int position, int count, Object item) {
            // item is the change payload and goes on unchanged to the adapter.
            int adapterPosition = toAdapterPosition(position);
            adapter.notifyItemRangeChanged(adapterPosition, count, item);
        }


    }

    /**
     * Diffs history lists: entries are the same item when their keys match, and have the same
     * content when favorite state and location value both match.
     */
    public static class LocationDiffCallback extends DiffUtil.Callback {

        public final List<HistoryEntry<Location>> oldLocations;
        public final List<HistoryEntry<Location>> newLocations;

        public LocationDiffCallback(List<HistoryEntry<Location>> oldLocations,
                                    List<HistoryEntry<Location>> newLocations) {
            this.oldLocations = oldLocations;
            this.newLocations = newLocations;
        }

        @Override
        public int getOldListSize() {
            return oldLocations.size();
        }

        @Override
        public int getNewListSize() {
            return newLocations.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final HistoryEntry<Location> oldLocation = oldLocations.get(oldItemPosition);
            final HistoryEntry<Location> newLocation = newLocations.get(newItemPosition);
            // A favorite toggle alone counts as a content change, so that row is rebound.
            return oldLocation.isFavorite() == newLocation.isFavorite() && oldLocation.getValue().equals(newLocation.getValue());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final HistoryEntry<Location> oldLocation = oldLocations.get(oldItemPosition);
            final HistoryEntry<Location> newLocation = newLocations.get(newItemPosition);

            // Identity rests on the key, so an entry whose location changes but keeps its key is
            // reported as changed, not as removed and inserted.
            return oldLocation.getKey().equals(newLocation.getKey());
        }
    }

    /**
     * Diffs RalneVik items by id for identity and by equals for content.
     */
    public static class RalneVikDiffCallback extends DiffUtil.Callback {

        public final List<RalneVikItem> oldItems;
        public final List<RalneVikItem> newItems;

        public RalneVikDiffCallback(List<RalneVikItem> oldItems, List<RalneVikItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final RalneVikItem oldLocation = oldItems.get(oldItemPosition);
            final RalneVikItem newLocation = newItems.get(newItemPosition);
            return oldLocation.equals(newLocation);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final RalneVikItem oldLocation = oldItems.get(oldItemPosition);
            final RalneVikItem newLocation = newItems.get(newItemPosition);

            return oldLocation.getId() == newLocation.getId();
        }
    }

    /**
     * Reads currentLocation at click time, not at bind time, so it reports the adapter's latest
     * value.
     */
    public class CurrentLocationClickListener implements View.OnClickListener {

        public CurrentLocationClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCurrentPositionClicked(currentLocation);
            }
        }
    }

    /**
     * Common base so onBindViewHolder can delegate without knowing the row type.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    public class CurrentLocationViewHolder extends BaseViewHolder {
        public DragAndDropCurrentPositionItemView itemView;

        public CurrentLocationViewHolder(View itemView) {
            super(itemView);
            this.itemView = (DragAndDropCurrentPositionItemView) itemView;
        }

        @Override
        public void bind(int position) {
            // Every row type stores a Location under this tag; for this row it is the current
            // location itself.
            itemView.setTag(de.talnolor.common.R.id.tag_drag_and_drop, currentLocation);
            ViewUtils.setImageResourceSafe(itemView.imageView, R.drawable.haf_request_currpos);
            itemView.setLocation(currentLocation);
            itemView.setOnClickListener(new CurrentLocationClickListener());
        }
    }

    public class HistoryViewHolder extends BaseViewHolder {
        public DragAndDropHistoryItemView itemView;

        public HistoryViewHolder(View view) {
            super(view);
            this.itemView = (DragAndDropHistoryItemView) view;
        }

        @Override
        public void bind(int position) {
            // Reverses the layout of getItemViewType by removing the RalneVik rows and, when
            // present, the current position row. Example: with a current location, 3 RalneVik
            // items and position 6, the index is 6 - 3 - 1 = 2.
            int historyPosition = 	position - ralneVikItems.size();
            if (currentLocation != null) {
                historyPosition--;
            }
            final HistoryEntry<Location> location = history.get(historyPosition);
            // The view's fields are filled before updateFavoriteButton and getFavoriteDescription
            // are called below.
            itemView.favoriteStore = location;
            ImageButton button = itemView.favoriteButton;
            // Layouts without a favorite button skip its listener and its update.
            if (button != null) {
                button.setOnClickListener(new HistoryItemClickListener(itemView));
                itemView.updateFavoriteButton();
            }
            // Sets the view field and a local in one step; the icon below is built from that
            // field.
            Location value = itemView.location = location.getValue();
            ViewUtils.setTextAndDescription(itemView.titleView, value.getName(), null);
            LocationIcon locationIcon = new LocationIcon(context, itemView.location);
            itemView.imageView.setImageDrawable(locationIcon.getDrawable());
            itemView.setContentDescription(itemView.getFavoriteDescription());
            itemView.setTag(de.talnolor.common.R.id.tag_drag_and_drop, location.getValue());
            itemView.setOnClickListener(new HistoryClickListener(location));
        }
    }

    /**
     * Keeps the entry captured at bind time, so a click reports the location that was bound even
     * if the list changes afterwards.
     */
    public class HistoryClickListener implements View.OnClickListener {
        public final HistoryEntry<Location> location;

        public HistoryClickListener(HistoryEntry<Location> location) {
            this.location = location;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onLocationClicked(location.getValue());
            }
        }
    }

    /**
     * Forwards the item itself, which selects the RalneVikItem overload of onLocationClicked.
     */
    public class RalneVikClickListener implements View.OnClickListener {

        public final RalneVikItem item;

        public RalneVikClickListener(RalneVikItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onLocationClicked(item);
            }
        }
    }

    public class RalneVikViewHolder extends BaseViewHolder {
        public DragAndDropRalneVikItemView itemView;

        public RalneVikViewHolder(View itemView) {
            super(itemView);
            this.itemView = (DragAndDropRalneVikItemView) itemView;
        }

        @Override
        public void bind(int position) {
            // Example: with a current location, position 1 maps to index 0; without one, position
            // 0 does.
            int ralneVikItemPosition = position - (currentLocation == null ? 0 : 1);
            final RalneVikItem item = ralneVikItems.get(ralneVikItemPosition);
            ViewUtils.setTextAndDescription(itemView.titleView, item.getName(), null);
            RalneVikIcons icons = new RalneVikIcons(itemView.getContext());
            itemView.imageView.setImageDrawable(icons.getIcon(item));
            // The tag holds the item's Location, not the item, matching the other row types.
            itemView.setTag(de.talnolor.common.R.id.tag_drag_and_drop, item.getLocation());
            itemView.setOnClickListener(new RalneVikClickListener(item));
        }
    }

    /**
     * Receives row clicks; two overloads tell a plain Location apart from a RalneVik item.
     */
    public interface AdapterListener {
        void onLocationClicked(Location location);

        void onLocationClicked(RalneVikItem ralneVikItem);

        void onCurrentPositionClicked(Location location);
    }

}
