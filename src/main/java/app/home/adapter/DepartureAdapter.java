/*
 * Turns a list of departures into grouped, filterable rows for a list view. setDepartures copies
 * the lanes, groups them by product group, flattens and sorts the groups into items, then rebuilds
 * visibleIndices through applyFilter. getCount, getItem and getView all read items through
 * visibleIndices, so every row position is an index into that list, not into items.
 * setProductFilter and setDepartures are synchronized and both call applyFilter.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.aggregation.AggregationFlags;
import app.aggregation.EntryAggregation;
import app.format.UiHelpers;
import app.push.DateTime;
import app.push.Lane;
import app.push.Walk;
import app.util.ProductGroupHelper;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedCompactView;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedView;

import g.y.ScreenHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An adapter that shows departures.
 */
public class DepartureAdapter extends BaseAdapter
{
    /**
     * Supplies the product-group bitfields that setDepartures passes to the grouping step.
     */
    public ProductGroupHelper productGroups;
    public Context context;
    /**
     * Caps the number of visible rows; the default Integer.MAX_VALUE means no cap.
     */
    public int maxCount = Integer.MAX_VALUE;
    public List<Lane> departures = new ArrayList<Lane>();
    public List<EntryAggregation> items = new ArrayList<EntryAggregation>();
    /**
     * Positions into items that pass the current filter, in items order.
     */
    public List<Integer> visibleIndices = new ArrayList<Integer>();
    /**
     * A bitmask compared with each row's order value; 0 disables filtering.
     */
    public int productFilter;
    public boolean showDetails;

    public DepartureAdapter(Context context, boolean showDetails)
    {
        this.context = context;
        this.showDetails = showDetails;
        productGroups = new ProductGroupHelper(context, R.array.haf_prodgroups_nearby_departures);
    }

    /**
     * Sets the departures to be shown.
     *
     * @param newDepartures may be null to clear the view.
     */
    public synchronized void setDepartures(Walk newDepartures)
    {
        // Both lists are cleared first, so a null argument leaves the adapter empty once
        // applyFilter runs.
        departures.clear();
        items.clear();
        if (newDepartures != null)
        {
            for (int i = 0; i < newDepartures.size(); i++)
            {
                departures.add(newDepartures.get(i));
            }
            AggregationFlags flags = new AggregationFlags();
            flags.departure = true;
            flags.arrival = showDetails;
            Map<Integer, List<EntryAggregation>> groupedItems =
                    ScreenHelpers.groupByProductGroup(productGroups.getBitfields(), departures, flags);
            // The grouped map is flattened regardless of its key order, because the sort below
            // sets the final order.
            for (Map.Entry<Integer, List<EntryAggregation>> entry : groupedItems.entrySet()) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    items.add(entry.getValue().get(i));
                }
            }
            Collections.sort(items);
        }
        // Must follow the rebuild of items, since visibleIndices holds indices into items and
        // would otherwise point at stale or missing rows.
        applyFilter();
        notifyDataSetChanged();
    }

    public int getCount()
    {
        // applyFilter already stops at maxCount, so this minimum only matters if maxCount is
        // lowered without refiltering.
        return Math.min(visibleIndices.size(), maxCount);
    }

    public Object getItem(int position)
    {
        // Maps the position through visibleIndices, as getView does, so both refer to the same entry.
        return items.get(visibleIndices.get(position));
    }

    public long getItemId(int position)
    {
        // Uses the position as the id, so ids change whenever the filter or data changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.haf_view_stationtable_entry_grouped_compact_view, parent, false);
        }
        // Translates the list position into the index of the aggregated row in items.
        int realPosition = visibleIndices.get(position);
        if (convertView instanceof StationTableEntryGroupedCompactView)
        {
            StationTableEntryGroupedView entryGroupedView = (StationTableEntryGroupedCompactView) convertView;
            // The divider position is computed from the same messages that are passed to
            // setEntries below.
            int horizontalProdDividerPos = UiHelpers.getDividerPosition(items.get(realPosition).messages, true);
            entryGroupedView.setEntries(items.get(realPosition).messages, true, showDetails, horizontalProdDividerPos, new DateTime(), false);
            // keep the line container on a single row (no wrapping)
            FlexboxLayout flexLayout = convertView.findViewById(R.id.text_line_container);
            if (flexLayout != null)
            {
                flexLayout.setFlexWrap(0);
            }
        }
        return convertView;
    }

    /**
     * Sets the product filter to be used.
     *
     * @return true if there are any departures that are visible.
     */
    public synchronized boolean setProductFilter(int productFilter)
    {
        this.productFilter = productFilter;
        applyFilter();
        // Reports whether anything passed the filter, read after applyFilter has rebuilt
        // visibleIndices.
        return visibleIndices.size() > 0;
    }

    public final void applyFilter()
    {
        visibleIndices.clear();
        for (int i = 0; i < items.size(); i++)
        {
            int prodMask = items.get(i).firstMessage().getOrder();
            // A row passes when its order bits share any bit with the filter, e.g. order 6 (binary
            // 110) and filter 4 (100) give 4, which is visible, while filter 1 gives 0, which is
            // hidden.
            if (productFilter == 0 || (prodMask & productFilter) != 0)
            {
                visibleIndices.add(i);
            }
            // Stops collecting once maxCount rows are visible.
            if (visibleIndices.size() >= maxCount)
            {
                break;
            }
        }
    }
}
