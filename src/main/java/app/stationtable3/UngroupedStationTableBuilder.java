/*
 * Builds a flat, time-sorted station-table list with one row per stop. When enabled in settings,
 * it measures the widest product signet so that signets line up as a column. It measures the
 * stop-time width once from the first stop, in both the collapsed and expanded modes.
 * insertHeaders then sorts the rows, adds a date header at each day change, and adds the message
 * header and footer. refreshItems reruns that step on the same list.
 */
package app.stationtable3;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import app.base.AppConfig;
import app.push.Lane;
import app.push.StopInfo;
import app.push.DateTime;
import app.util.RouteTimeComparator;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UngroupedStationTableBuilder extends StationTableBuilder {
    public final boolean reversed;
    public List<StationTableItem> items;

    public UngroupedStationTableBuilder(Context context, StationTableInput input, StationTableMessageHeader headerItem, StationTableFooterItem footer) {
        super(context, input, headerItem, footer);

        // Computed once from isDelayed on the input journey, and false when there is no journey.
        reversed = input.journey != null && input.journey.isDelayed();
    }

    @Override
    public List<StationTableItem> buildItems(boolean expanded) {
        items = new ArrayList<>();

        List<Lane> stops = input.stops;

        int minWidth = 0;

        // Raises minWidth from the configured minimum to the widest measured signet, capped at the
        // configured maximum. With min 40, widths 30, 55 and 90, and max 80, minWidth goes 40, 55,
        // 80.
        if (AppConfig.instance.settings.getBoolean("STATIONTABLE_ADJUST_SIGNETS_AS_COLUMNS", false)) {
            ProductSignetView measuringView = (ProductSignetView) LayoutInflater.from(context).inflate(
                    R.layout.haf_view_stationtable_entry_signet, null, false);

            Resources res = context.getResources();
            minWidth = (int) res.getDimension(de.talnolor.common.R.dimen.haf_stationtable_min_line_width);
            int max = (int) res.getDimension(de.talnolor.common.R.dimen.haf_stationtable_max_line_width);

            for (Lane entry : input.stops) {
                measuringView.setProduct(entry);
                // A measure spec of 0 means UNSPECIFIED, so each signet reports its natural width.
                measuringView.measure(0, 0);
                int width = measuringView.getMeasuredWidth();

                if (width > minWidth) {
                    minWidth = Math.min(width, max);
                }
            }
        }

        int collapsedWidth = 0;
        int expandedWidth = 0;

        StopNameFormatter stopNameFormatter = new StopNameFormatter(context);

        for (int i = 0; i < stops.size(); i++) {
            Lane stop = stops.get(i);

            // Widths are taken from the first stop and shared by every row. If that measurement
            // returns 0, the next stop is measured instead.
            if (collapsedWidth == 0) {
                collapsedWidth = measureStopTime(stop.getEnd(), false);
                expandedWidth = measureStopTime(stop.getEnd(), true);
            }

            // Icons are shown when the stop's end-location name differs from the section's
            // start-location name.
            boolean iconMode = input.journey != null && !input.journey.getSection().startLocation.getName().equals(stop.getEnd().getLocation().getName());

            items.add(new UngroupedStationEntry(stopNameFormatter, stop, reversed, expanded, iconMode, minWidth, collapsedWidth, expandedWidth));
        }

        insertHeaders(expanded);

        return items;
    }

    @Override
    public List<StationTableItem> refreshItems(boolean expanded) {
        for (Object obj : items) {
            if (obj instanceof BaseStationItem) {
                ((BaseStationItem) obj).setExpanded(expanded);
            }
        }

        insertHeaders(expanded);

        return items;
    }

    /**
     * Can be rerun on the same list because it first removes any date headers, message header and
     * footer added earlier. It then sorts the rows and inserts a date header before the first row
     * and at each later day change. Finally it re-adds the message header at the top and the
     * footer at the end.
     */
    public final void insertHeaders(boolean expanded) {
        if (items.isEmpty()) {
            return;
        }

        List<StationTableItem> items = this.items;

        for (int counter = 0; counter < items.size(); counter++) {
            Object obj = items.get(counter);

            if (
                obj instanceof DateHeaderItem ||
                obj instanceof StationTableMessageHeader ||
                obj instanceof StationTableFooterItem
            ) {
                // Stepping the counter back keeps the element that shifts into this index from
                // being skipped.
                items.remove(counter);
                counter--;
            }
        }

        // EntryComparator orders only station rows, returning 0 for anything else; the header rows
        // were removed above.
        Collections.sort(this.items, new EntryComparator(reversed, expanded));

        items = this.items;

        int clen = items.size();

        DateTime lastDate = null;

        for (int i = 0; i < clen; i++) {
            Object object = items.get(i);

            if (object instanceof BaseStationItem) {
                BaseStationItem entry = (BaseStationItem) object;

                DateTime entryDate = new DateTime(entry.timestamp, entry.stopTime);

                // For example, rows on days 10, 10 and 11 give [header 10, row, row, header 11,
                // row].
                if (lastDate == null || lastDate.getDayCount() < entryDate.getDayCount()) {
                    items.add(i, new DateHeaderItem(new ViewContextHolder(context), entryDate));
                    // Moves past the row that shifted right and extends the bound, so each row is
                    // checked only once.
                    i++;
                    clen++;

                    lastDate = entryDate;
                }
            }
        }

        if (headerItem != null && headerItem.hasMessages()) {
            this.items.add(0, headerItem);
        }

        if (footer != null) {
            this.items.add(footer);
        }

        markGroupEdges(this.items);
    }

    /**
     * Inflates a fresh entry layout and configures its stop-time view for maximum real-time width,
     * the given countdown mode and this stop. It returns the width the view reports after that.
     */
    public final int measureStopTime(StopInfo stop, boolean countdownTime) {
        StopTimeView contentInflater = (StopTimeView) LayoutInflater.from(context).inflate(
                R.layout.haf_view_stationtable_entry_content, null, false
        ).findViewById(de.talnolor.common.R.id.text_stop_time);

        contentInflater.setWrapContentWidth(StopTimeView.WrapContentMode.MAX_REAL_TIME);
        contentInflater.setCountdownMode(countdownTime, 0);
        contentInflater.setStop(stop);

        return contentInflater.getMeasuredWidth();
    }

    /**
     * Compares station rows by their entries using RouteTimeComparator. The constructor passes the
     * reversed argument to the sorter's realtime field and the expanded argument to its reverse
     * field.
     */
    public static class EntryComparator implements Comparator<Object> {
        public final RouteTimeComparator sorter = new RouteTimeComparator();

        public EntryComparator(boolean reversed, boolean expanded) {
            sorter.realtime = reversed;
            sorter.reverse = expanded;
        }

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof BaseStationItem && o2 instanceof BaseStationItem) {
                BaseStationItem a = (BaseStationItem) o1;
                BaseStationItem b = (BaseStationItem) o2;

                return this.sorter.compare(a.entry, b.entry);
            }

            // Non-row items compare as equal, so sorting leaves their relative order among
            // themselves unchanged.
            return 0;
        }
    }

}
