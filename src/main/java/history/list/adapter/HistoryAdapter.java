/*
 * Shows a flat list of Key items in a RecyclerView, choosing a layout and view holder from each
 * key's type number (0 to 8) and binding a history entry, an empty-list message or a section
 * header into it. The items list is filled from outside, and callers must send matching
 * notifications. DiffCallback compares an old and a new key list by matches() and getHash(), and
 * DataUpdateCallback turns the result into notify calls, putting back a saved scroll position
 * after moves. Stable ids come from each key's hash, so getItemId and areContentsTheSame rest on
 * the same value. The layout manager is captured when the adapter is attached to a RecyclerView.
 */
package history.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.a.r.cache.HistoryEntry;
import app.history.key.EmptyKey;
import app.history.key.EmptyListKey;
import app.history.key.Key;
import app.history.key.ModelKey;

import de.talnolor.android.R;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRelationHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.history.view.StationTableRelationHistoryItemView;
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView;
import de.talnolor.ui.ralnevik.view.RalneVikItemView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a history list.
 */
public class HistoryAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from the click listener that each HistoryViewHolder installs on its item view, with
     * that view and the entry it currently shows.
     */
    public interface HistoryItemClickListener<T> {
        void onItemClick(View view, HistoryEntry<T> entry);
    }

    /**
     * Backing list for every position-based method; any change to it must go together with
     * matching notify calls, as the fragment does by filling it and then dispatching a DiffUtil
     * result.
     */
    public final List<Key> items = new ArrayList<>();
    /**
     * Set in onAttachedToRecyclerView; it stays null before attachment or when the RecyclerView
     * uses another kind of layout manager, and while null onMoved does not restore the scroll
     * position.
     */
    public LinearLayoutManager layoutManager = null;

    /**
     * These fields are read at different times: itemClickListener on each click,
     * emptyListClickListener on each bind, and the two ralneVik listeners once when a
     * RalneVikViewHolder is built, so later assignments reach existing holders only for the first
     * two.
     */
    public HistoryItemClickListener itemClickListener;
    public View.OnClickListener emptyListClickListener;
    public RalneVikView.OnItemSelectedListener ralneVikListener;
    public RalneVikItemView.OnEditItemListener ralneVikItemListener;

    public HistoryAdapter() {
        // Stable ids let RecyclerView keep views tied to keys across notifyDataSetChanged;
        // getItemId supplies each key's hash, so two keys with the same hash would share an id.
        setHasStableIds(true);
    }

    /**
     * Receives DiffUtil's updates; position and offset are the first fully visible item and its
     * offset measured before the list was replaced, with -1 meaning there is nothing to restore.
     */
    public class DataUpdateCallback implements ListUpdateCallback {
        public final int position;
        public final int offset;

        public DataUpdateCallback(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);

            // Only moves put the scroll position back, using the saved field and not the moved
            // positions; insertions, removals and changes just notify.
            if (layoutManager != null && position != -1) {
                layoutManager.scrollToPositionWithOffset(position, offset);
            }
        }

        @Override
        public void onRemoved(int position, int count) {
            // The parameter position hides the field here, so this uses DiffUtil's position and
            // leaves the saved scroll position alone.
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            notifyItemRangeChanged(position, count, payload);
        }
    }

    /**
     * Items count as the same entry when matches() says so, and as unchanged when their hashes are
     * equal, the same hash that getItemId returns.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        public final List<Key> oldItems;
        public final List<Key> newItems;

        public DiffCallback(List<Key> oldItems, List<Key> newItems) {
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
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).matches(newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Key oldItem = oldItems.get(oldItemPosition);
            Key newItem = newItems.get(newItemPosition);

            // Equal hashes mean DiffUtil reports no change, so the row is not rebound even if
            // other fields differ.
            return oldItem.getHash() == newItem.getHash();
        }
    }

    /**
     * ViewHolder for a history item.
     *
     * @param <T> The type of item in the history view.
     */
    public class HistoryViewHolder<T> extends RecyclerView.ViewHolder {

        public HistoryItemView<T> historyItemView;

        public HistoryViewHolder(HistoryItemView<T> itemView) {
            super(itemView);
            this.historyItemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read through the outer adapter at click time, so clearing it
                    // later takes effect for existing holders; a click before any entry is bound
                    // is ignored.
                    if (getOuter().itemClickListener != null && historyItemView.historyItem != null) {
                        getOuter().itemClickListener.onItemClick(
                                historyItemView,
                                historyItemView.historyItem);
                    }
                }
            });
        }

        /**
         * Gives the anonymous click listener the enclosing adapter instance.
         */
        final HistoryAdapter getOuter() {
            return HistoryAdapter.this;
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public TextView message;
        public Button addButton;

        public EmptyViewHolder(View view) {
            super(view);
            // Both views are looked up once here; onBindViewHolder fills them from an EmptyListKey
            // on every bind.
            message = view.findViewById(de.talnolor.common.R.id.text_history_empty_list);
            addButton = view.findViewById(de.talnolor.common.R.id.button_history_empty_list_add);
        }

    }

    public class RalneVikViewHolder extends RecyclerView.ViewHolder {

        public RalneVikView ralneVikView;

        public RalneVikViewHolder(View view) {
            super(view);
            ralneVikView = view.findViewById(de.talnolor.common.R.id.ralnevik_bar);
            // The adapter's listeners are copied in once, so they must be set before this holder
            // is created.
            ralneVikView.setListener(ralneVikListener, ralneVikItemListener, "tripplanner");
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public HeaderViewHolder(View view) {
            super(view);
            title = view.findViewById(de.talnolor.R.id.text);
        }

    }

    public final View inflateItem(ViewGroup parent, int layoutResourceId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        return inflater.inflate(layoutResourceId, parent, false);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Any other layout manager leaves the field null, which turns off scroll restoring in
        // DataUpdateCallback.
        if (lm instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) lm;
        }
        else {
            this.layoutManager = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case number must match the type field of the keys that getItemViewType returns; for
        // example a key with type 3 gets the connection relation layout. Each layout's root is
        // cast to its item view class, so a layout with another root class throws
        // ClassCastException here.
        switch (viewType) {
            case 0: {
                View view = inflateItem(parent, R.layout.haf_view_history_item_location);
                return new HistoryViewHolder<>((LocationHistoryItemView) view);
            }

            case 1: {
                View view = inflateItem(parent, R.layout.haf_view_history_item_connection);
                return new HistoryViewHolder<>((ConnectionHistoryItemView) view);
            }

            case 2: {
                View view = inflateItem(parent, R.layout.haf_view_history_item_connection_request);
                return new HistoryViewHolder<>((ConnectionRequestHistoryItemView) view);
            }

            case 3: {
                View view = inflateItem(parent, R.layout.haf_view_history_item_connection_relation);
                return new HistoryViewHolder<>((ConnectionRelationHistoryItemView) view);
            }

            case 4: {
                View view = inflateItem(parent, R.layout.haf_view_history_item_stationtable_request);
                return new HistoryViewHolder<>((StationTableRequestHistoryItemView) view);
            }

            case 5: {
                View view = inflateItem(parent, R.layout.haf_view_history_item_stationtable_relation);
                return new HistoryViewHolder<>((StationTableRelationHistoryItemView) view);
            }

            case 6: {
                View view = inflateItem(parent, R.layout.haf_take_me_there_with_divider);
                return new RalneVikViewHolder(view);
            }

            case 7: {
                View view = inflateItem(parent, R.layout.haf_view_history_item_empty_list);
                return new EmptyViewHolder(view);
            }

            case 8: {
                View view = inflateItem(parent, R.layout.haf_history_section_header);
                return new HeaderViewHolder(view);
            }
        }

        // Reached for any view type outside 0 to 8.
        throw new IllegalStateException("Unknown view type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Key key = items.get(position);

        // Each branch needs both the key class and the holder class to agree; a key whose type
        // number led to a different holder is left unbound.
        if (key instanceof ModelKey && holder instanceof HistoryViewHolder) {
            //noinspection unchecked - we check the preconditions with instanceof
            HistoryViewHolder<Object> viewHolder = (HistoryViewHolder<Object>) holder;
            HistoryEntry<Object> sourceItem = ((ModelKey) key).source;
            //noinspection unchecked - we check the preconditions with instanceof
            viewHolder.historyItemView.setHistoryItem(sourceItem);
        }
        else if (key instanceof EmptyKey && holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // A header bound from an EmptyKey gets no title text.
            headerViewHolder.title.setText(null);
        }
        else if (key instanceof EmptyListKey && holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyKeyHolder = (EmptyViewHolder) holder;
            EmptyListKey emptyListKey = (EmptyListKey) key;
            // messageRes holds the message and buttonRes the button text resource.
            // Both are passed to setText as values.
            emptyKeyHolder.message.setText(emptyListKey.messageRes);
            // Without a button text, hide the button
            if (emptyListKey.buttonRes == 0) {
                emptyKeyHolder.addButton.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because holders are recycled, so a button
                // hidden for one key must be shown again for the next.
                emptyKeyHolder.addButton.setVisibility(View.VISIBLE);
                emptyKeyHolder.addButton.setText(emptyListKey.buttonRes);
                // The listener is read at bind time, so a holder bound before it is set keeps the
                // older listener until it is rebound.
                emptyKeyHolder.addButton.setOnClickListener(emptyListClickListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This number selects the case in onCreateViewHolder.
        return items.get(position).type;
    }

    @Override
    public long getItemId(int position) {
        // Stable id from the key's hash, as required by setHasStableIds in the constructor.
        return items.get(position).getHash();
    }
}
