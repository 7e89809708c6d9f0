/*
 * Feeds a RecyclerView with a station departure table whose rows are built by a builder chosen
 * from the current input, the grouped mode and the filter state. Callers push data, grouped mode,
 * filter, loading and selection results in through the setters, and these either rebuild the
 * shared items list or set flags on the single footer item. Each item's layout id doubles as its
 * view type, so onCreateViewHolder inflates it and picks the matching holder, whose onResult
 * copies the item's fields into the views. While the adapter is attached, a main-thread runnable
 * rebinds station items and redraws the list once a minute. Holders that observe LiveData read the
 * lifecycle owner through a weak reference and skip binding until one is set.
 */
package app.stationtable2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.format.UiHelpers;
import app.history.expand.DetailsDialogListener;
import app.push.Lane;
import app.push.MessageSource;
import app.push.Result;
import app.push.Status;
import app.push.Walk;
import app.stationtable3.BaseStationItem;
import app.stationtable3.DateHeaderItem;
import app.stationtable3.StationTableFooterItem;
import app.stationtable3.GroupedStationEntry;
import app.stationtable3.GroupedStationTableBuilder;
import app.stationtable3.MultiGroupHeader;
import app.stationtable3.NoMatchItemList;
import app.stationtable3.StationTableBuilder;
import app.stationtable3.StationTableGroupHeader;
import app.stationtable3.StationTableInput;
import app.stationtable3.StationTableItem;
import app.stationtable3.StationTableMessageHeader;
import app.stationtable3.StationTableText;
import app.stationtable3.UngroupedStationEntry;
import app.stationtable3.UngroupedStationTableBuilder;
import app.util.ResultCallback;
import app.util.SharedInstance;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StationTableAdapter extends RecyclerView.Adapter {

    /**
     * Used for colour lookups in the holders and handed to each table builder.
     */
    public final Context context;

    /**
     * The one footer instance for the adapter's lifetime; most setters only change its flags, and
     * builders receive it so they can place it in the list.
     */
    public final StationTableFooterItem footerItem;

    /**
     * May be null, in which case entry clicks do nothing.
     */
    public final StationTableListener listener;

    /**
     * Self-rescheduling minute tick, started on attach and cancelled on detach.
     */
    public final RefreshRunnable refreshRunnable = new RefreshRunnable();

    /**
     * Rows currently shown, in display order; each rebuild clears and refills it in place rather
     * than replacing the list.
     */
    public final List<StationTableItem> items = new ArrayList<>();

    /**
     * Shared with the table builders so they can include it as a row; onMessagesChanged updates
     * its provider.
     */
    public final StationTableMessageHeader messageAdapter;

    /**
     * Bound to the main looper, so the refresh runnable always runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty until assigned; holders that observe LiveData bind nothing while get() returns null.
     */
    public WeakReference<LifecycleOwner> lifecycleOwner = new WeakReference<>(null);
    /**
     * Index of the footer in items after a build, or -1 (NO_POSITION) when the footer is not in
     * the list, since indexOf returns -1 for a missing element.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    @Nullable
    public StationTableBuilder delegate;
    public boolean grouped = false;
    public StationTableInput data;
    public boolean filterActive = false;

    /**
     * onOpenClick and onHelpClick are passed straight to the footer item.
     */
    public StationTableAdapter(
            Context context,
            @Nullable StationTableListener listener,
            View.OnClickListener onOpenClick,
            View.OnClickListener onHelpClick
    ) {
        this.context = context;
        this.listener = listener;

        messageAdapter = new StationTableMessageHeader(context);
        footerItem = new StationTableFooterItem(context, onOpenClick, onHelpClick);

        // Stable ids let RecyclerView keep holders across notifyDataSetChanged, which every
        // rebuild and minute tick calls.
        setHasStableIds(true);
    }

    /**
     * A result with a null value leaves the current message provider unchanged.
     */
    public void onMessagesChanged(@NonNull Result<? extends MessageSource> result) {
        MessageSource messages = result.value;
        if (messages != null) {
            messageAdapter.messages.setProvider(messages);
        }
    }

    /**
     * Recomputes the footer's isFiltered flag, then redraws only the footer row, if the footer is
     * in the list.
     */
    public void onSelectionChanged(@NonNull Result<Walk> result) {
        updateFromResult(result);
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * The flag is set only for Boolean.TRUE; null counts as false.
     */
    public void setLoading(@Nullable Boolean loading) {
        footerItem.setFlag(footerItem.isExpandedHint, loading != null && loading);
    }

    /**
     * Inverted input: the isLoading flag ends up true when loading is null or false.
     */
    public void setNoLoading(@Nullable Boolean loading) {
        footerItem.setFlag(footerItem.isLoading, loading == null || !loading);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Checked before the items lookup, so the footer row gets this fixed id whatever its type.
        if (position == selectedPosition) {
            // fixed id for the footer entry
            return 2147483646L;
        }

        StationTableItem item = items.get(position);
        // Each item type keys its id on its own field: idHash, day count, group index, location
        // hash or message hash. Any other type gets NO_ID.
        if (item instanceof BaseStationItem) {
            return createItemId(BaseStationItem.class, ((BaseStationItem) item).idHash);
        }
        else if (item instanceof DateHeaderItem) {
            return createItemId(DateHeaderItem.class, ((DateHeaderItem) item).date.getDayCount());
        }
        else if (item instanceof StationTableGroupHeader) {
            return createItemId(StationTableGroupHeader.class, ((StationTableGroupHeader) item).groupIndex);
        }
        else if (item instanceof MultiGroupHeader) {
            return createItemId(MultiGroupHeader.class, ((MultiGroupHeader) item).header.location.hashCode());
        }
        else if (item instanceof StationTableMessageHeader) {
            return createItemId(StationTableMessageHeader.class, ((StationTableMessageHeader) item).messages.hashCode());
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public final int getItemViewType(int position) {
        // The layout resource id serves as view type, which lets onCreateViewHolder inflate it
        // directly.
        return items.get(position).getLayoutId();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Running the tick at once binds the current items and schedules the next minute boundary.
        refreshRunnable.run();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StationTableViewHolder viewHolder = (StationTableViewHolder) holder;
        StationTableItem item = items.get(position);

        // A fresh listener is attached to entry items on every bind; the holders read
        // clickListener to set clickability, so it must be assigned before onResult.
        if (item instanceof UngroupedStationEntry) {
            UngroupedStationEntry entry = (UngroupedStationEntry) item;
            entry.clickListener = new PlatformClickListener(entry);
        }
        else if (item instanceof GroupedStationEntry) {
            GroupedStationEntry entry = (GroupedStationEntry) item;
            entry.clickListener = new PlatformDetailClickListener(entry);
        }

        viewHolder.onResult(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it can be inflated as is.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final StationTableViewHolder holder;
        if (viewType == R.layout.haf_view_stationtable_multi_group_header) {
            holder = new MultiGroupHeaderHolder(v);
        }
        else if (viewType == R.layout.haf_view_stationtable_entry_group_header) {
            holder = new GroupHeaderHolder(v);
        }
        else if (viewType == R.layout.haf_view_stationtable_overview_date) {
            holder = new DateHolder(v);
        }
        else if (viewType == R.layout.haf_view_stationtable_entry_ungrouped) {
            holder = new UngroupedEntryHolder(v);
        }
        else if (viewType == R.layout.haf_view_stationtable_entry_grouped_view) {
            holder = new GroupedEntryHolder(v);
        }
        else if (viewType == R.layout.haf_view_stationtable_overview_footer) {
            holder = new FooterHolder(v);
        }
        else if (viewType == R.layout.haf_view_stationtable_text) {
            holder = new TextHolder(v);
        }
        else if (viewType == R.layout.haf_view_stationtable_header_message_view) {
            holder = new MessageHolder(v);
        }
        else {
            throw new IllegalStateException("Unknown view type for StationTableAdapter");
        }
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing pending posts stops the minute loop, because the runnable only reschedules
        // itself when it runs.
        handler.removeCallbacks(refreshRunnable);
    }

    public final void updateFromResult(@Nullable Result<Walk> result) {
        // The journey of the current data, or null when there is no data.
        Walk lane = data != null ? data.journey : null;

        // True only for a successful result. In grouped mode the
        // GROUPED_DEPARTURES_RESULT_SCROLLABLE setting (default true) must also allow it. When
        // STATION_TABLE_NO_SCROLL_ON_EMPTY_FILTERED is on, a journey must exist whose stops are
        // non-empty, or whose size is 0 or less. Example: a SUCCESS result, ungrouped, both
        // settings at defaults gives true; with the second setting on and null data it gives
        // false.
        boolean isReady = result != null && result.status == Status.SUCCESS
                && (!grouped || AppConfig.instance.settings.getBoolean("GROUPED_DEPARTURES_RESULT_SCROLLABLE", true))
                && (!AppConfig.instance.settings.getBoolean("STATION_TABLE_NO_SCROLL_ON_EMPTY_FILTERED", false) || (lane != null && (!data.stops.isEmpty() || lane.size() <= 0)));

        footerItem.setFlag(footerItem.isFiltered, isReady);
    }

    /**
     * Null counts as inactive.
     */
    public void setFilterActive(@Nullable Boolean active) {
        boolean value = active != null && active;
        // Items are rebuilt only on a real change; the flag below is set every call.
        if (filterActive != value) {
            filterActive = value;

            if (delegate != null) {
                // refreshItems reuses the existing builder, unlike applyData, which makes a new
                // builder and calls buildItems.
                List<StationTableItem> newItems = delegate.refreshItems(filterActive);
                items.clear();
                items.addAll(newItems);
                // The footer's index must be refreshed after every rebuild because getItemId and
                // onSelectionChanged rely on it.
                selectedPosition = items.indexOf(footerItem);
                notifyDataSetChanged();
            }
        }
        footerItem.setFlag(footerItem.hasPlannedTimes, filterActive);
    }

    public void setGroupedVisible(@Nullable Boolean visible) {
        footerItem.setFlag(footerItem.isEmptyHint, visible != null && visible);
    }

    /**
     * The view model supplies the latest search result, because the grouped state takes part in
     * computing isFiltered.
     */
    public void setGrouped(SearchViewModel viewModel, @Nullable Boolean grouped) {
        boolean value = grouped != null && grouped;
        if (this.grouped != value) {
            this.grouped = value;
            // applyData chooses between the grouped and ungrouped builders, so changing mode needs
            // a full rebuild.
            applyData(data); // re-build table
        }
        footerItem.setFlag(footerItem.hasDayFilter, this.grouped);

        // Called even when grouped did not change, so isFiltered always follows the current
        // result.
        updateFromResult(viewModel.getSearchActions().getResult().getValue());
    }

    /**
     * applyData must run first because updateFromResult reads this.data, which applyData assigns.
     */
    public void setData(SearchViewModel viewModel, @Nullable StationTableInput data) {
        applyData(data);

        updateFromResult(viewModel.getSearchActions().getResult().getValue());
        if (data != null) {
            // The flags are fed crosswise: showRealtime sets hasDayOfSearch and showPlatform sets
            // hasRealtime.
            footerItem.setFlag(footerItem.hasDayOfSearch, data.showRealtime);
            footerItem.setFlag(footerItem.hasRealtime, data.showPlatform);
        }
        else {
            footerItem.setFlag(footerItem.hasRealtime, false);
            footerItem.setFlag(footerItem.hasDayOfSearch, false);
        }
    }

    /**
     * Also runs on null data; the list then ends up empty.
     */
    public final void applyData(@Nullable StationTableInput data) {
        this.data = data;
        Context footerContext = footerItem.context;
        // Setting a new adapter on searchResults reaches the footer's lower message list through
        // the observer that FooterHolder registers.
        footerItem.searchResults.setValue(new ViewListAdapter(footerContext,
                MessagesMapping.getInstance(footerContext).containers.get("WellaLinFooter"),
                data != null ? data.journey : null));
        items.clear();

        // Cleared first so no builder survives from earlier data; a null journey leaves it null
        // and items empty.
        delegate = null;
        Walk journey = this.data != null ? this.data.journey : null;
        if (journey != null) {
            // A journey with no stops gets the no-match list instead of a table builder.
            if (this.data.stops.isEmpty()) {
                delegate = new NoMatchItemList(context, this.data, footerItem);
            }
            else {
                delegate = grouped
                        ? new GroupedStationTableBuilder(context, this.data, messageAdapter, footerItem)
                        : new UngroupedStationTableBuilder(context, this.data, messageAdapter, footerItem);
            }
        }

        if (delegate != null) {
            // Built with the current filter state, so the rebuild keeps an active filter.
            List<StationTableItem> newItems = delegate.buildItems(filterActive);
            items.clear();
            items.addAll(newItems);
            // Stays -1 when the built list has no footer.
            selectedPosition = items.indexOf(footerItem);
        }

        // Notifies even when no builder was made, so a cleared list is also redrawn.
        notifyDataSetChanged();
    }

    // the class name hash goes into the upper bits so ids of different item types do not collide
    public final long createItemId(Class<?> type, int id) {
        // If the type has no canonical name it contributes 0, and the result is just id; for
        // example id 5 then gives 5.
        String name = type.getCanonicalName();
        return (name != null ? name.hashCode() << 16 : 0L) + id;
    }

    /**
     * Returns null until lifecycleOwner is set or once the owner has been collected.
     */
    public static LifecycleOwner getLifecycleOwner(StationTableAdapter adapter) {
        return adapter.lifecycleOwner.get();
    }

    public interface StationTableListener {
        /**
         * Receives the journey of a tapped entry row.
         */
        void onJourneySelected(Lane journey);
    }

    /**
     * Each holder takes its item through onResult, called from onBindViewHolder; every override
     * ignores items of the wrong type.
     */
    public abstract static class StationTableViewHolder extends RecyclerView.ViewHolder implements ResultCallback<StationTableItem> {

        public StationTableViewHolder(@NonNull View v) {
            super(v);
        }
    }

    public class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            // Rebinds every station item so time-based values update before the redraw below.
            for (StationTableItem stationTableItem : items) {
                if (stationTableItem instanceof BaseStationItem) {
                    ((BaseStationItem) stationTableItem).bindView();
                }
            }
            // Dropping any pending post before adding one keeps at most a single tick queued, even
            // when run is also called from onAttachedToRecyclerView.
            handler.removeCallbacks(refreshRunnable);
            long now = SharedInstance.getInstance().currentTimeMillis();
            // run again at the start of the next minute
            handler.postDelayed(refreshRunnable, 60000L * (now / 60000L + 1) - now);
            // A full redraw, since every row's time text may have changed.
            notifyDataSetChanged();
        }
    }

    public class PlatformDetailClickListener implements View.OnClickListener {

        /**
         * Used when clicked to read the entry's current journey.
         */
        public final GroupedStationEntry item;

        public PlatformDetailClickListener(GroupedStationEntry item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The journey is read at click time, not when the listener was made.
                listener.onJourneySelected(item.entryData.getCurrentJourney());
            }
        }
    }

    public class PlatformClickListener implements View.OnClickListener {

        public final UngroupedStationEntry item;

        public PlatformClickListener(UngroupedStationEntry item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (StationTableAdapter.this.listener != null) {
                // Forwards the entry the row was built for.
                listener.onJourneySelected(item.entry);
            }
        }
    }

    /**
     * Holder for one departure row in the ungrouped table.
     */
    public final class UngroupedEntryHolder extends StationTableViewHolder {

        public final View dividerBottom;
        public final StopTimeView stopTimeView;
        public final ImageView productIcon;
        public final ProductSignetView lineNameView;
        public final CustomListView lowerMessageList;
        public final TextView directionText;
        public final TextView platformText;
        public final TextView anabStationText;
        public final View canceledDivider;
        public final TextView canceledText;
        public final View upperMessageDivider;
        public final CustomListView upperMessageList;

        public UngroupedEntryHolder(View v) {
            super(v);
            dividerBottom = v.findViewById(de.talnolor.common.R.id.divider_bottom);
            stopTimeView = v.findViewById(de.talnolor.common.R.id.text_stop_time);
            productIcon = v.findViewById(de.talnolor.common.R.id.image_product_icon);
            lineNameView = v.findViewById(de.talnolor.common.R.id.text_line_name);
            lowerMessageList = v.findViewById(de.talnolor.common.R.id.rt_lower_message_list);
            directionText = v.findViewById(de.talnolor.common.R.id.text_direction);
            platformText = v.findViewById(de.talnolor.common.R.id.text_platform);
            anabStationText = v.findViewById(de.talnolor.common.R.id.text_anabstation);
            canceledDivider = v.findViewById(de.talnolor.common.R.id.text_canceled_divider);
            canceledText = v.findViewById(de.talnolor.common.R.id.text_canceled);
            upperMessageDivider = v.findViewById(de.talnolor.common.R.id.rt_upper_message_list_divider);
            upperMessageList = v.findViewById(de.talnolor.common.R.id.rt_upper_message_list);
        }

        @Override
        public void onResult(StationTableItem item) {
            if (item instanceof UngroupedStationEntry) {
                UngroupedStationEntry data = (UngroupedStationEntry) item;
                // Rows without a listener are not clickable.
                itemView.setClickable(data.clickListener != null);
                // The expanded flag selects the countdown or the non-countdown text, both for
                // accessibility here and for the time view below.
                itemView.setContentDescription(data.expanded ? data.countdownDescription.getValue() : data.nonCountdownDescription.getValue());
                itemView.setOnClickListener(data.clickListener);

                // setVisibilityOr is called with View.GONE as the fallback throughout this method,
                // so these views take no space when the flag is off.
                ViewUtils.setVisibilityOr(dividerBottom, data.initialized, View.GONE);

                stopTimeView.setMinWidth(data.columnWidth);
                stopTimeView.setUpdate(data.expanded ? data.countdownViewUpdate.getValue() : data.nonCountdownViewUpdate.getValue());

                productIcon.setImageDrawable(data.icon);
                ViewUtils.setVisibilityOr(productIcon, data.hasIcon, View.GONE);

                lineNameView.setMinimumWidth(data.minWidth);
                lineNameView.setProductAndVisibility(data.entry);

                ViewUtils.setVisibilityOr(lowerMessageList, data.hasJourneyInfo, View.GONE);
                lowerMessageList.setAdapter(data.journeyInfoLink);

                directionText.setText(data.notice);

                platformText.setText(data.platform);
                ViewUtils.setVisibilityOr(platformText, data.hasPlatform, View.GONE);
                // Changed platforms get their own colour; otherwise the normal text colour is
                // used.
                int textColor = data.platformChanged
                        ? ContextCompat.getColor(context, R.color.haf_platform_changed)
                        : ContextCompat.getColor(context, de.talnolor.style.R.color.haf_text_normal);
                platformText.setTextColor(textColor);

                anabStationText.setText(data.stopName);
                // The stop name shows only when showsLiveDetails is set.
                ViewUtils.setVisibilityOr(anabStationText, data.showsLiveDetails, View.GONE);

                ViewUtils.setVisibilityOr(canceledDivider, data.isCancelled, View.GONE);
                ViewUtils.setVisibilityOr(canceledText, data.isCancelled, View.GONE);

                // The upper list and its divider share the same flag, so they show and hide
                // together.
                ViewUtils.setVisibilityOr(upperMessageDivider, data.hasJourney, View.GONE);
                ViewUtils.setVisibilityOr(upperMessageList, data.hasJourney, View.GONE);
                upperMessageList.setAdapter(data.journeyLink);
            }
        }
    }

    /**
     * Holder for a grouped row, whose content view takes its view model.
     */
    public final class GroupedEntryHolder extends StationTableViewHolder {
        public final View dividerBottom;
        public final StationTableEntryGroupedView entryView;

        public GroupedEntryHolder(View v) {
            super(v);
            dividerBottom = v.findViewById(de.talnolor.common.R.id.divider_bottom);
            entryView = v.findViewById(de.talnolor.common.R.id.station_table_entry);
        }

        @Override
        public void onResult(StationTableItem item) {
            LifecycleOwner owner = getLifecycleOwner(StationTableAdapter.this);

            // Without a lifecycle owner nothing is bound, not even the divider.
            if (item instanceof GroupedStationEntry && owner != null) {
                GroupedStationEntry data = (GroupedStationEntry) item;
                // entryView may be absent from the layout, in which case only the divider is
                // updated.
                if (entryView != null) {
                    entryView.setClickable(data.clickListener != null);
                    entryView.setViewModel(data.entryData);
                    entryView.setOnClickListener(data.clickListener);
                }

                ViewUtils.setVisibilityOr(dividerBottom, data.initialized, View.GONE);
            }
        }
    }

    /**
     * Static because it uses no adapter state.
     */
    public static final class GroupHeaderHolder extends StationTableViewHolder {

        public final TextView lineNameText;
        public final ImageView productIcon;

        public GroupHeaderHolder(View v) {
            super(v);
            lineNameText = v.findViewById(de.talnolor.common.R.id.text_line_name);
            productIcon = v.findViewById(de.talnolor.common.R.id.image_product_icon);
        }

        @Override
        public void onResult(StationTableItem item) {
            if (item instanceof StationTableGroupHeader) {
                StationTableGroupHeader data = (StationTableGroupHeader) item;
                // productIcon may be missing from the layout, so it is null-checked below.
                ViewUtils.setText(lineNameText, data.groupName);
                if (productIcon != null) {
                    productIcon.setImageDrawable(data.groupIcon);
                }
            }
        }
    }

    /**
     * Header row for one station in a multi-station table, with a live distance view.
     */
    public final class MultiGroupHeaderHolder extends StationTableViewHolder {
        public final TextView stationText;
        public final FavoriteAndDistanceView distanceView;
        /**
         * Header whose LiveData this holder observes now; both references let a rebind detach from
         * the previous header.
         */
        private MultiGroupHeader boundData;
        private WeakReference<LifecycleOwner> boundOwner = new WeakReference<>(null);
        // This holder's own observers, so a rebind removes only them and not those of another
        // holder that shows the same header now.
        private final Observer<Boolean> flagObserver;
        private final Observer<GeoPoint> pointObserver;

        public MultiGroupHeaderHolder(View v) {
            super(v);
            stationText = v.findViewById(de.talnolor.common.R.id.text_multi_station);
            distanceView = v.findViewById(de.talnolor.common.R.id.distance_multi_station);
            // Only true shows the distance view; null and false hide it.
            flagObserver = value -> distanceView.setVisibility(value != null && !Boolean.FALSE.equals(value) ? View.VISIBLE : View.GONE);
            pointObserver = point -> distanceView.setCurrentLocation(point);
        }

        @Override
        public void onResult(StationTableItem item) {
            if (item instanceof MultiGroupHeader) {
                MultiGroupHeader data = (MultiGroupHeader) item;
                ViewUtils.setText(stationText, data.header.getDisplayName());
                LifecycleOwner owner = getLifecycleOwner(StationTableAdapter.this);
                // The observers below need a lifecycle owner, so without one only the station name
                // is set.
                if (distanceView != null && owner != null) {
                    distanceView.setShowDirection(true);
                    distanceView.setShowFavorite(false);
                    distanceView.setLocation(data.header.location);
                    LifecycleOwner previousOwner = boundOwner.get();
                    // Observers are re-registered only when the header or owner changed, so
                    // repeated binds of the same header never add duplicates.
                    if (boundData != data || previousOwner != owner) {
                        if (boundData != null) {
                            boundData.flagData.removeObserver(flagObserver);
                            boundData.pointData.removeObserver(pointObserver);
                        }
                        boundData = data;
                        boundOwner = new WeakReference<>(owner);
                        data.flagData.observe(owner, flagObserver);
                        data.pointData.observe(owner, pointObserver);
                    }
                    // The distance view's content changed, so a new layout pass is asked for.
                    distanceView.requestLayout();
                }
            }
        }
    }

    /**
     * Expects the inflated root to be a TextView; any other root leaves the row unbound.
     */
    public static final class DateHolder extends StationTableViewHolder {

        public DateHolder(View v) {
            super(v);
        }

        @Override
        public void onResult(StationTableItem item) {
            if (item instanceof DateHeaderItem && itemView instanceof TextView) {
                DateHeaderItem data = (DateHeaderItem) item;
                ((TextView) itemView).setText(data.label);
                itemView.setContentDescription(data.description);
            }
        }
    }

    public static final class TextHolder extends StationTableViewHolder {

        public TextHolder(View v) {
            super(v);
        }

        @Override
        public void onResult(StationTableItem item) {
            // The text is set only when the root view is a TextView.
            if (item instanceof StationTableText && itemView instanceof TextView) {
                StationTableText data = (StationTableText) item;
                ViewUtils.setText((TextView) itemView, data.text);
            }
        }
    }

    /**
     * Holder for the row that lists location messages.
     */
    public final class MessageHolder extends StationTableViewHolder {
        public final CustomListView messageList;

        public MessageHolder(View v) {
            super(v);
            messageList = v.findViewById(de.talnolor.common.R.id.rt_location_header_message_list);
        }

        @Override
        public void onResult(StationTableItem item) {
            if (item instanceof StationTableMessageHeader) {
                StationTableMessageHeader data = (StationTableMessageHeader) item;
                messageList.setAdapter(data.messages);
                // A new dialog listener is attached on every bind.
                messageList.setOnItemClickListener(new DetailsDialogListener(context));
                // The list is hidden when the header has no messages.
                ViewUtils.setVisibilityOr(messageList, data.hasMessages(), View.GONE);
            }
        }
    }

    /**
     * Holder for the footer, whose views are bound to the footer item's LiveData.
     */
    public final class FooterHolder extends StationTableViewHolder {

        public final View container;
        public final TextView laterButton;
        public final View downloadButton;
        public final View updateButton;
        public final CustomListView lowerMessageList;
        public final TextView noteText;
        public final TextView legendText;
        /**
         * With boundOwner, remembers what is already bound so a rebind can be skipped.
         */
        private StationTableFooterItem boundItem;
        private WeakReference<LifecycleOwner> boundOwner = new WeakReference<>(null);

        public FooterHolder(@NonNull View v) {
            super(v);
            container = v.findViewById(de.talnolor.common.R.id.container);
            laterButton = v.findViewById(de.talnolor.common.R.id.button_later);
            downloadButton = v.findViewById(de.talnolor.common.R.id.button_download_p2w);
            updateButton = v.findViewById(de.talnolor.common.R.id.button_update_p2w);
            lowerMessageList = v.findViewById(de.talnolor.common.R.id.rt_lower_message_list);
            legendText = v.findViewById(de.talnolor.common.R.id.text_legend);
            noteText = v.findViewById(de.talnolor.common.R.id.text_note);
        }

        @Override
        public void onResult(StationTableItem item) {
            final LifecycleOwner owner = getLifecycleOwner(StationTableAdapter.this);
            if (item instanceof StationTableFooterItem && owner != null) {
                StationTableFooterItem footerItem = (StationTableFooterItem) item;
                // The footer is the same instance for the adapter's lifetime, so later binds with
                // the same owner return here; later changes reach the views through the LiveData
                // bindings, not through rebinding.
                if (boundItem == footerItem && boundOwner.get() == owner) {
                    return;
                }
                boundItem = footerItem;
                boundOwner = new WeakReference<>(owner);

                // From here on, each binding keeps the view in step with its flag through the
                // owner's lifecycle.
                UiHelpers.bindVisibility(container, owner, footerItem.isFiltered);

                UiHelpers.bindTextView(laterButton, owner, footerItem.noteText);
                laterButton.setOnClickListener(new ClickDelegate(footerItem));

                // Both buttons are enabled by the isLoading flag, which setNoLoading sets when not
                // loading.
                UiHelpers.bindEnabled(downloadButton, owner, footerItem.isLoading);
                UiHelpers.bindVisibility(downloadButton, owner, footerItem.isEmptyHint);
                downloadButton.setOnClickListener(new ClickForwarder(footerItem));

                UiHelpers.bindEnabled(updateButton, owner, footerItem.isLoading);
                UiHelpers.bindVisibility(updateButton, owner, footerItem.isExpandedHint);
                updateButton.setOnClickListener(new ClickForwarder(footerItem));

                // Each new adapter that applyData sets on searchResults replaces the list's
                // adapter.
                footerItem.searchResults.observe(owner, lowerMessageList::setAdapter);
                lowerMessageList.setOnItemClickListener(footerItem.imageLoader);

                UiHelpers.bindVisibility(legendText, owner, footerItem.hasNote);
                UiHelpers.bindTextView(legendText, owner, footerItem.noteDisplay);

                // The liability note is set once on a new binding, not observed.
                ViewUtils.setText(noteText, UiHelpers.buildLiabilityNote(footerItem.context));
            }
        }
    }
}
