/*
 * Shows the entries held by DrawerEntryHolder in a RecyclerView. The constructor registers an
 * EntryObserver, which runs at once and again on each holder change. It copies the entries into
 * the adapter's own list, inserting the children of expanded ExpandableEntry items after their
 * parent and flagging those positions in childPositions. It then dispatches a DiffUtil result.
 * getItemViewType packs the layout type ordinal with a 0x8000 child flag, and onCreateViewHolder
 * unpacks it to choose the holder class. setEntries writes to the holder, so the local list
 * changes only through the observer.
 */
package de.talnolor.app.menu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import drawer.DrawerChildViewHolder;
import drawer.DrawerDiffCallback;
import drawer.DrawerItemViewHolder;
import drawer.DrawerLayoutType;
import drawer.EntryClickListener;
import drawer.ExpandableClickListener;
import app.util.ViewUtils;

import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.DefaultEntry;
import de.talnolor.app.menu.entries.DividerLineEntry;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.HeadlineEntry;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.TextualMenuEntry;
import de.talnolor.style.R;

import androidx.recyclerview.widget.DiffUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class TalnolorDrawerAdapter extends RecyclerView.Adapter<DrawerItemViewHolder> {

    /**
     * Listens to clicks on drawer items
     */
    public interface OnEntryClickListener {
        /**
         * Called when an entry was clicked.
         *
         * @param context the context
         * @param entry the clicked entry
         */
        void onEntryClicked(Context context, ClickableMenuEntry entry);
    }

    /**
     * Keeps the adapter only weakly, so registering with the holder does not keep the adapter
     * alive; once the adapter is collected, calls do nothing.
     */
    public static class EntryObserver implements DrawerEntryHolder.EntryListObserver {
        public final WeakReference<TalnolorDrawerAdapter> adapterRef;

        public EntryObserver(TalnolorDrawerAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onEntryListChanged(List<NavigationMenuEntry> newEntries) {
            TalnolorDrawerAdapter adapter = adapterRef.get();
            if(adapter != null) {
                // The old contents are copied before clearing, because DiffUtil needs both the old
                // and the new list to compute the changes.
                List<NavigationMenuEntry> oldEntries = new ArrayList<>(adapter.entries);
                adapter.entries.clear();
                // Cleared together with entries so child flags from the previous list cannot mark
                // positions in the new one.
                adapter.childPositions.clear();
                for(NavigationMenuEntry entry : newEntries) {
                    adapter.entries.add(entry);
                    if(entry instanceof ExpandableEntry) {
                        ExpandableEntry expandableEntry = (ExpandableEntry) entry;
                        if (expandableEntry.isExpanded()) {
                            // Example: for [A, E expanded with two children, B], startIndex is 2
                            // after A and E are added, the children take positions 2 and 3, and
                            // set(2, 4) flags exactly those, since the end index is exclusive.
                            int startIndex = adapter.entries.size();
                            adapter.entries.addAll(expandableEntry.getChildren());
                            // mark all to request child view holder
                            adapter.childPositions.set(startIndex, adapter.entries.size());
                        }
                    }
                }
                // Move detection is on; dispatching to the adapter sends item-level notifications
                // instead of a full refresh.
                DiffUtil.calculateDiff(new DrawerDiffCallback(oldEntries, adapter.entries), true).dispatchUpdatesTo(adapter);
            }
        }
    }

    public final List<NavigationMenuEntry> entries = new ArrayList<>();
    public final BitSet childPositions = new BitSet();
    public final OnEntryClickListener clickListener;
    /**
     * The holder keeps observers only through WeakReferences, so this strong field is what keeps
     * the observer registered for as long as the adapter lives.
     */
    public final EntryObserver entryObserver;


    /**
     * Matched against entry tags when binding and in setActiveItemTag; null until a tag is set.
     */
    public String activeItemTag;



    /**
     * Constructor.
     *
     * @param clickListener the listener to call when an entry is clicked
     */
    public TalnolorDrawerAdapter(OnEntryClickListener clickListener) {
        this.clickListener = clickListener;

        this.entryObserver = new EntryObserver(this);
        // observeEntries calls the observer right away, so the adapter list is filled before the
        // constructor returns; entryObserver must be assigned before this call.
        DrawerEntryHolder.getInstance().observeEntries(this.entryObserver);
    }


    /**
     * Gets the current list of entries in the drawer menu
     *
     * @return a safe copy of the current drawer entries
     */
    public List<NavigationMenuEntry> getEntries() {
        // Returns the holder's list, which does not contain the inserted children of expanded
        // entries, unlike the adapter's own list.
        return new ArrayList<>(DrawerEntryHolder.getInstance().getEntries());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        DrawerLayoutType type;

        // MarkerEntry extends DefaultEntry and so gets the item layout; any type not listed here
        // throws.
        NavigationMenuEntry entry = entries.get(position);
        if(entry instanceof DefaultEntry) {
            type = DrawerLayoutType.LAYOUT_ID_ITEM;
        } else if(entry instanceof DividerLineEntry) {
            type = DrawerLayoutType.LAYOUT_ID_DIVIDER;
        } else if(entry instanceof ExpandableEntry) {
            type = DrawerLayoutType.LAYOUT_ID_EXPANDABLE;
        } else if(entry instanceof HeadlineEntry) {
            type = DrawerLayoutType.LAYOUT_ID_HEADLINE;
        } else {
            throw new IllegalArgumentException("Unknown entry type " + entry.getClass().getSimpleName());
        }
        // set the flag 0x8000 for child positions so a child view holder is created
        int typeId = type.ordinal();
        if (childPositions.get(position)) {
            // Example: ordinal 1 at a child position gives 0x8001. This only works while ordinals
            // stay below 0x8000, so the flag bit never overlaps a type value.
            typeId |= 0x8000;
        }
        return typeId;
    }

    /**
     * Set the active drawer item
     *
     * @param tag the tag of the item to activate, provided by {@link NavigationMenuEntry#getTag()}
     */
    public void setActiveItemTag(String tag) {

        // also look up the previous and new position for efficient UI notifications
        int previousIndex = -1;
        int newActiveIndex = -1;

        // One pass finds both the old and the new position; if several entries share a tag, the
        // last match wins.
        for(int i =0; i < entries.size(); i++) {
            NavigationMenuEntry entry = entries.get(i);
            if(entry.getTag().equals(activeItemTag)) {
                previousIndex = i;
            }

            if(entry.getTag().equals(tag)) {
                newActiveIndex = i;
            }
        }

        this.activeItemTag = tag;

        // Only the two affected rows are rebound. Nothing is notified when the tag maps to the
        // same position or to no position.
        if(previousIndex != newActiveIndex) {
            if(previousIndex != -1) {
                notifyItemChanged(previousIndex);
            }

            if(newActiveIndex != -1) {
                notifyItemChanged(newActiveIndex);
            }
        }
    }

    /**
     * Set the list of entries. They are passed on to the {@link DrawerEntryHolder}.
     *
     * @param newEntries new list of entries
     */
    public void setEntries(List<NavigationMenuEntry> newEntries) {
        // The local list is not changed here; the holder's update reaches this adapter through the
        // observer, which rebuilds the list and dispatches the diff.
        DrawerEntryHolder.getInstance().setEntries(new ArrayList<>(newEntries));
    }

    @Override
    public void onBindViewHolder(DrawerItemViewHolder holder, int position) {
        NavigationMenuEntry entry = entries.get(position);

        Context context = holder.itemView.getContext();
        if(context == null) {
            return;
        }

        // use a copy of the background drawable
        Drawable rawBackground = entry.getBackground(context);
        // A new drawable from the constant state gives each view its own state (activated,
        // pressed), so views sharing one resource do not affect each other; without a constant
        // state the background is cleared.
        Drawable background = rawBackground != null && rawBackground.getConstantState() != null ?
                    rawBackground.getConstantState().newDrawable() : null;
        holder.itemView.setBackground(background);


        if(entry instanceof TextualMenuEntry && holder.titleView != null) {
            TextualMenuEntry textEntry = (TextualMenuEntry) entry;
            holder.titleView.setText(textEntry.getTitle(context));
            holder.titleView.setTextColor(textEntry.getTitleTextColor(context));
        }
        if(entry instanceof IconizedMenuEntry && holder.iconView != null) {
            Drawable icon = holder.copyIcon(context, (IconizedMenuEntry) entry);
            holder.iconView.setImageDrawable(icon);
            // A null icon hides the icon view with GONE.
            ViewUtils.setVisibilityOr(holder.iconView, icon != null, View.GONE);
        }
        if(entry instanceof ClickableMenuEntry) {
            // The listener is cleared for non-clickable entries, so a recycled view does not keep
            // the listener of the entry it showed before.
            holder.itemView.setOnClickListener(((ClickableMenuEntry) entry).isClickable() ? new EntryClickListener(holder.adapterRef, (ClickableMenuEntry) entry) : null);
            holder.itemView.setClickable(((ClickableMenuEntry) entry).isClickable());
        } else {
            holder.itemView.setClickable(false);
        }
        if(entry instanceof ExpandableEntry && holder.toggleView != null) {
            ExpandableEntry expandable = (ExpandableEntry) entry;
            holder.toggleView.setImageDrawable(expandable.getExpandIndicator(context));
            holder.toggleView.setOnClickListener(new ExpandableClickListener(holder.adapterRef, expandable));
        }

        // additional optional support for the push marker
        if(entry instanceof MarkerEntry) {
            MarkerEntry marker = (MarkerEntry) entry;

            // This block runs after the textual and icon blocks and overrides the title color and
            // icon they set.
            if(marker.isHighlighted()) {
                if(holder.titleView != null) {
                    holder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.titleView.getContext(), R.color.haf_drawer_text_push_highlight));
                }
                ViewUtils.setImageResourceSafe(holder.iconView, de.talnolor.android.R.drawable.haf_menu_push_highlight);
            } else {
                if(holder.titleView != null) {
                    holder.titleView.setTextColor(marker.getTitleTextColor(context));
                }
                ViewUtils.setImageDrawableSafe(holder.iconView, holder.copyIcon(context, marker));
            }

            if(holder.badgeView != null) {
                switch(marker.getBadgeState()) {
                    case MarkerEntry.BADGE_OFF:
                        holder.badgeView.setVisibility(View.GONE);
                        holder.badgeView.setContentDescription(null);
                        break;
                    case MarkerEntry.BADGE_READ:
                        // The setting defaults to true, so read badges show unless the
                        // configuration turns them off.
                        if(AppConfig.instance.settings.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) {
                            holder.badgeView.setBackgroundResource(de.talnolor.android.R.drawable.haf_ic_push_badge_read);
                            holder.badgeView.setVisibility(View.VISIBLE);
                            holder.badgeView.setContentDescription(holder.badgeView.getContext().getString(de.talnolor.android.R.string.haf_descr_push_messages_available));
                        } else {
                            holder.badgeView.setVisibility(View.GONE);
                            holder.badgeView.setContentDescription(null);
                        }
                        break;
                    case MarkerEntry.BADGE_UNREAD:
                        holder.badgeView.setBackgroundResource(de.talnolor.android.R.drawable.haf_ic_push_badge_unread);
                        holder.badgeView.setVisibility(View.VISIBLE);
                        holder.badgeView.setContentDescription(holder.badgeView.getContext().getString(de.talnolor.android.R.string.haf_descr_push_new_messages_available));
                        break;
                }
            }

        } else {
            // Hides any badge left on a recycled holder that last showed a marker entry.
            if(holder.badgeView != null) {
                holder.badgeView.setVisibility(View.GONE);
            }
        }

        // activated state, the adapter may already be gone
        TalnolorDrawerAdapter adapter = holder.adapterRef.get();
        // The adapter is reached through the holder's weak reference; if it is gone, the item is
        // shown as not activated.
        holder.itemView.setActivated((adapter != null && entry.getTag().equals(adapter.activeItemTag)));
    }

    @Override
    public DrawerItemViewHolder onCreateViewHolder(ViewGroup parent, int responseTypeId) {

        // remove the child flag if it is set. It will tell us if we generate a child view holder
        int viewTypeId = responseTypeId & ~0x8000;
        // Rejects values that are not an ordinal of DrawerLayoutType before indexing values().
        if(viewTypeId < 0 || viewTypeId >= DrawerLayoutType.values().length) {
            throw new IllegalArgumentException("unknown view type " + viewTypeId);
        }

        DrawerLayoutType type = DrawerLayoutType.values()[viewTypeId];

        if((responseTypeId & 0x8000) == 0x8000) {
            return new DrawerChildViewHolder(this, parent, type.layoutId);
        } else {
            return new DrawerItemViewHolder(this, parent, type.layoutId);
        }
    }

}
