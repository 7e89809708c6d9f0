/*
 * Lays out a trip's details as one RecyclerView list of five sections in the order of VIEW_TYPES:
 * a header, the first stop, the intermediate stops, the last stop and a footer. setJourneys turns
 * the trip's stops into StopWrapper items and resets the shared progress cache. getSectionSize and
 * getSectionStart then map adapter positions onto sections and stop indices. The header and footer
 * holders bind from state fields on the adapter, such as visibility flags and texts, so callers
 * set those fields before the rows bind. Stop holders register their perl views with stopLineCache
 * and ask it to update progress ranges.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.config.messages.MessagesMapping;
import app.push.StopInfo;
import app.push.TripDetails;
import app.screens.JourneyDetailsFragment;
import app.util.PerlProgressManager;
import app.util.ProductIcon;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Section codes in display order. getSectionStart, getItemCount and getItemViewType all walk
     * this array, so reordering it reorders the list, and the last entry also catches any position
     * that no earlier section claims.
     */
    public static final int[] VIEW_TYPES = new int[] { 1, 6, 7, 8, 11 };
    public final Context context;
    public final AttributeListAdapter attributesAdapter;
    /**
     * Shared by every stop holder: it collects each stop row's perl view by stop index, and
     * setJourneys resets it.
     */
    public final PerlProgressManager stopLineCache = new PerlProgressManager();
    /**
     * Stops as displayed, after setJourneys has skipped null or hidden ones; holders index into
     * this list, not into the trip.
     */
    public final List<StopWrapper> stops = new ArrayList<>();
    public LayoutInflater inflater;
    public SectionViewAdapter upperAdapter, lowerAdapter;
    public ProductIcon displayOptions;
    /**
     * Evaluated once at construction and copied into each stop view's showAbo in
     * onCreateViewHolder.
     */
    public final boolean showProducts = AppConfig.instance.hasPushFlag(4)
            && AppConfig.instance.isJourneyPushAllowed(MainConfig.JourneyPushFilter.ALL);
    public CharSequence noteText, errorText;
    /**
     * Read by the header and footer holders each time they bind, so a change shows only after
     * those rows are bound again.
     */
    public boolean upperListVisible, lowerListVisible, errorVisible, progressVisible;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

    public StopClickHandler clickHandler;
    public QuickactionView.ButtonState quickActionListener;
    public boolean mapButtonEnabled;
    public View.OnClickListener pushListener, mapListener;

    public JourneyDetailsAdapter(Context context, SectionViewAdapter upper, SectionViewAdapter lower) {
        attributesAdapter = new AttributeListAdapter(context, null);
        inflater = LayoutInflater.from(context);
        this.context = context;
        upperAdapter = upper;
        lowerAdapter = lower;
        // The cache gets its anchor perl view here, before any stop row binds.
        stopLineCache.anchorView = new PerlView(context);
    }

    /**
     * Rebuilds the stop wrappers and resets the progress cache for a new trip. Null stops and,
     * when configured, stops with negative planned departure and arrival times are skipped, so the
     * stops list can be shorter than trip.getStopCount(), the trip's number of stops.
     */
    public void setJourneys(TripDetails trip) {
        attributesAdapter.setQuery(trip);
        stops.clear();
        int stopCount = trip.getStopCount();
        for (int i = 0; i < stopCount; ++i) {
            // first and last come from the trip index i, counted before any stop is skipped, and
            // they feed the StopWrapper flags below.
            boolean first = i == 0, last = i == stopCount - 1;
            StopInfo stop = trip.getStop(i);
            if (stop == null) {
                continue;
            }
            boolean hidden = MainConfig.instance.isHideStopsWithNoTimes()
                    && stop.getPlannedDepartureTime() < 0 && stop.getPlannedArrivalTime() < 0;
            if (hidden) {
                continue;
            }
            MessagesMapping messages = MessagesMapping.getInstance(context);
            ViewListAdapter<StopInfo> locationItem = new ViewListAdapter<>(context,
                    messages.containers.get("JourneyDetailsLocation"), stop, false);
            SectionSpannableText<StopInfo> sectionItem = new SectionSpannableText<>(context,
                    messages.containers.get("JourneyDetailsLocationInfo"), stop);
            StopWrapper wrapper = new StopWrapper(context, stop, displayOptions,
                    !first, !last, !first && !last, false, false, locationItem, sectionItem, null);
            stops.add(wrapper);
        }
        // The cache is rebuilt from the new trip and its registered views are dropped;
        // progressDone false lets progress be worked out again as the new stop rows bind.
        // setJourneys does not notify the adapter itself.
        stopLineCache.progressStrategy.clear();
        stopLineCache.progressStrategy.addSection(trip);
        stopLineCache.views.clear();
        stopLineCache.progressDone = false;
    }

    /**
     * Sums the sizes of the sections that come before the given code in VIEW_TYPES. With 5 stops
     * the sizes are 1, 1, 3, 1, 1, so section 7 starts at 2 and section 11 at 6. A code not in
     * VIEW_TYPES yields the total item count.
     */
    public int getSectionStart(int section) {
        int result = 0;
        for (int i : VIEW_TYPES) {
            if (i != section) {
                result += getSectionSize(i);
            } else {
                break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // With 5 stops this is 1+1+3+1+1 = 7; with 0 or 1 stop only the header and footer remain,
        // giving 2.
        int count = 0;
        for (int viewType : VIEW_TYPES) {
            count += getSectionSize(viewType);
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        JourneyViewHolder holder = (JourneyViewHolder) viewHolder;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
            case 11:
                holder.bind(null);
                break;
            case 6:
                holder.bind(stops.get(0));
                break;
            case 7:
                // Intermediate stops begin at stops index 1, because index 0 is the first-stop
                // row; subtracting offset - 1 maps position 2 with offset 2 to stops.get(1).
                int offset = getSectionStart(viewType);
                holder.bind(stops.get(position - (offset - 1)));
                break;
            case 8:
                holder.bind(stops.get(stops.size() - 1));
                break;
        }
    }

    public int getSectionSize(int section) {
        // First and last stop rows appear only with at least two stops, so a single remaining stop
        // is not shown. With 1 stop, stops.size() - 2 is -1 and Math.max clamps it to 0.
        switch (section) {
            case 1:
            case 11:
                return 1;
            case 6:
            case 8:
                return stops.size() < 2 ? 0 : 1;
            case 7:
                return Math.max(0, stops.size() - 2);
            default:
                return 0;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks each section except the last by its start and size; any position outside all of
        // them, including the footer's, falls through to the last code. With 5 stops, position 4
        // lies in [2, 5) and returns 7. Each check recomputes the section starts from the
        // beginning.
        for (int i = 0; i < VIEW_TYPES.length - 1; i++) {
            if (position >= getSectionStart(VIEW_TYPES[i])
                    && position < getSectionStart(VIEW_TYPES[i]) + getSectionSize(VIEW_TYPES[i])) {
                return VIEW_TYPES[i];
            }
        }
        return VIEW_TYPES[VIEW_TYPES.length - 1];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 6 and 8 share the stop layout and 7 inflates the stopover layout; any unknown code
        // gets a footer.
        switch (viewType) {
            case 1:
                return new HeaderHolder(inflater.inflate(
                        R.layout.haf_view_journey_details_header, parent, false));
            case 6: {
                StopLineView view = (StopLineView) inflater.inflate(
                        R.layout.haf_view_journey_stop, parent, false);
                view.showAbo = showProducts;
                return new StopHolder(view);
            }
            case 7: {
                StopLineView view = (StopLineView) inflater.inflate(
                        R.layout.haf_view_journey_stopover, parent, false);
                view.showAbo = showProducts;
                return new StopHolder(view);
            }
            case 8: {
                StopLineView view = (StopLineView) inflater.inflate(
                        R.layout.haf_view_journey_stop, parent, false);
                view.showAbo = showProducts;
                return new StopHolder(view);
            }
            case 11:
            default:
                return new FooterHolder(inflater.inflate(
                        R.layout.haf_view_journey_details_footer, parent, false));
        }
    }

    /**
     * Holders are inner classes, so bind reads the adapter's current fields at the time it runs.
     */
    public abstract class JourneyViewHolder<T> extends RecyclerView.ViewHolder {

        public JourneyViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T object);
    }

    public class HeaderHolder extends JourneyViewHolder<Void> {

        public final CustomListView upperList, attributesList;
        public final View progressView;
        public final QuickactionView quickActions;
        public final TextView errorTextView;

        public HeaderHolder(View itemView) {
            super(itemView);
            upperList = itemView.findViewById(R.id.rt_upper_lv);
            attributesList = itemView.findViewById(R.id.attributes_lv);
            quickActions = itemView.findViewById(de.talnolor.common.R.id.journey_detail_navigation_quickactions);
            errorTextView = itemView.findViewById(de.talnolor.common.R.id.text_error_message);
            progressView = itemView.findViewById(de.talnolor.common.R.id.progress_load);
        }

        @Override
        public void bind(Void unused) {
            // While upperListVisible is false the list is given no adapter.
            upperList.setAdapter(upperListVisible ? upperAdapter : null);
            attributesList.setAdapter(attributesAdapter);
            quickActions.applyButtonState(quickActionListener);
            quickActions.setMapButtonEnabled(mapButtonEnabled);
            errorTextView.setText(errorText);
            ViewUtils.setVisibilityOr(upperList, upperListVisible, View.GONE);
            ViewUtils.setVisibilityOr(errorTextView, errorVisible, View.GONE);
            // The attributes list counts as visible only while its adapter reports at least one
            // row.
            ViewUtils.setVisibilityOr(attributesList, attributesAdapter.getCount() > 0, View.GONE);
            ViewUtils.setVisibilityOr(progressView, progressVisible, View.GONE);
            quickActions.setPushListener(pushListener);
            quickActions.setMapListener(mapListener);
        }
    }

    public class FooterHolder extends JourneyViewHolder<Void> {

        public final CustomListView lowerList;
        public final TextView noteTextView;

        public FooterHolder(View view) {
            super(view);
            lowerList = view.findViewById(R.id.rt_lower_lv);
            noteTextView = view.findViewById(de.talnolor.common.R.id.text_note);
        }

        @Override
        public void bind(Void unused) {
            lowerList.setAdapter(lowerListVisible ? lowerAdapter : null);
            noteTextView.setText(noteText);
            ViewUtils.setVisibilityOr(lowerList, lowerListVisible, View.GONE);
        }
    }

    public class StopHolder extends JourneyViewHolder<StopWrapper> implements View.OnClickListener {

        public StopWrapper stop;
        public StopLineView stopLine;

        public StopHolder(View itemView) {
            super(itemView);
            // Stop rows must be a StopLineView, and any other root is rejected with
            // IllegalArgumentException; the row itself becomes the click target.
            if (itemView instanceof StopLineView) {
                itemView.setOnClickListener(this);
                stopLine = (StopLineView) itemView;
            } else {
                throw new IllegalArgumentException("itemView must be "
                        + StopLineView.class.getName());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bind(StopWrapper s) {
            stop = s;
            // The bottom divider is set for every stop except the last, and only when the
            // haf_dividers_enabled resource is true. indexOf returns -1 for a wrapper not in
            // stops, which still counts as not last.
            stopLine.setShowBottomDivider(stops.indexOf(s) != stops.size() - 1
                    && context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled));
            stopLine.setStop(s);
            int idx = stops.indexOf(s);
            // Registers this row's perl view at its stop index and recomputes the ranges on every
            // bind, because a recycled row can show a different stop.
            stopLineCache.setViewAt(stopLine.perlView, idx);
            stopLineCache.updateProgressRanges();
            View aboButton = stopLine.aboButton;
            if (aboButton != null) {
                // The click reports idx, the index in stops at the time of this bind, not the
                // adapter position; nothing happens while itemClickListener is null.
                aboButton.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, idx);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // clickHandler must be a JourneyDetailsFragment set before any click; its item
            // listener receives the StopInfo held by the bound wrapper.
            JourneyDetailsFragment fragment = (JourneyDetailsFragment) clickHandler;
            fragment.itemListener.onItemClick(stop.stop, v);
        }
    }

    public interface StopClickHandler {
    }
}
