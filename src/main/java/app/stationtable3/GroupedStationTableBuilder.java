/*
 * Builds the grouped station-table row list from a StationTableInput. In the single-station case,
 * stops are grouped by configured product-group bitfields, and each group gets a header row
 * followed by its aggregated entry rows. When ScreenHelpers.isMultiStation reports several
 * stations, stops are first bucketed by end-location name and the names are ordered by distance
 * from the section start. Each station then gets a MultiGroupHeader, whose reference point is
 * filled in later by a JourneyRequestScheduler callback. The built list is kept in entries, so
 * refreshItems can later update the expanded state in place.
 */
package app.stationtable3;

import android.content.Context;

import app.aggregation.AggregationComparator;
import app.aggregation.AggregationFlags;
import app.aggregation.AggregationOrderComparator;
import app.aggregation.AggregationSource;
import app.aggregation.EntryAggregation;
import app.aggregation.EntryValueComparator;
import app.base.AppConfig;
import app.format.UiHelpers;
import app.journey.info.WellaLinJourneyInfo;
import app.push.Lane;
import app.push.Walk;
import app.util.GeoUtils;
import app.util.JourneyRequestScheduler;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import g.y.ScreenHelpers;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds rows grouped by product group, or, when ScreenHelpers.isMultiStation says the journey spans several stations,
 * first by station name and then by product group.
 */
public class GroupedStationTableBuilder extends StationTableBuilder {
    /**
     * Assigned only by buildItems once a journey is present. refreshItems relies on this list, so
     * buildItems must run with a non-null journey first.
     */
    public List<StationTableItem> entries;

    public GroupedStationTableBuilder(
        Context context,
        StationTableInput input,
        StationTableMessageHeader headerItem,
        StationTableFooterItem footer
    ) {
        super(context, input, headerItem, footer);
    }

    /**
     * A null journey returns an empty immutable list and leaves entries as it was.
     */
    @Override
    public List<StationTableItem> buildItems(boolean expanded) {
        if (input.journey == null) {
            return Collections.emptyList();
        }

        entries = new ArrayList<>();
        boolean reversed = input.journey.isDelayed();

        // Stays null unless chronological group sorting is switched on in settings. In that case
        // departure takes the reversed flag and arrival takes the real-time sorting setting.
        AggregationFlags flags = null;
        if (AppConfig.instance.settings.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL", false)) {
            flags = new AggregationFlags();
            flags.departure = reversed;
            flags.arrival = AppConfig.instance.settings.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_USE_RT", false);
        }

        List<AggregationSource> groups;

        Context context = this.context;
        // Maps each configured station-table product-group id to its bitfield by index. For
        // example, ids {2, 0} with bitfields {1, 4, 16} give groupCriteria {16, 1}. Every id must
        // be a valid index into the bitfield array.
        int[] groupByIds = context.getResources().getIntArray(R.array.haf_prodgroups_stationtable);
        int[] groupCriteria = new int[groupByIds.length];
        int groupCriteriaResId = de.talnolor.common.R.array.haf_prodgroup_bitfields;
        {
            int[] bitfields = context.getResources().getIntArray(groupCriteriaResId);
            for (int i = 0; i < groupByIds.length; i++) {
                groupCriteria[i] = bitfields[groupByIds[i]];
            }
        }

        boolean multiStation = input.journey != null && ScreenHelpers.isMultiStation(input.journey);
        if (multiStation) {
            StationTableInput stationTableInput = input;
            List<Lane> stops = stationTableInput.stops;

            Walk currentJourney = stationTableInput.journey;

            Map<String, Map<Integer, List<EntryAggregation>>> groupByName = new HashMap<>();

            // Keyed by end-location name. Stops that share a name are appended to one list in
            // input order.
            Map<String, List<Lane>> unorderedEntries = new HashMap();
            // Records the distance of the first stop seen for each name; later duplicates keep
            // that first value.
            Map<String, Integer> order = new LinkedHashMap();

            // With no start location, every distance becomes -1, so the distance sort has nothing
            // to tell the names apart.
            Location origin = currentJourney != null ? currentJourney.getSection().startLocation : null;

            // first loop over all entries and create two maps, one with grouped entries (by name)
            // and a second map that contains each station name combined with the distance from origin
            int dist;
            for (Lane stop : stops) {
                String name = stop.getEnd().getLocation().getName();

                if (origin != null) {
                    dist = GeoUtils.distanceMeters(stop.getEnd().getLocation().getPoint(), origin.getPoint());
                } else {
                    dist = -1;
                }

                if (unorderedEntries.containsKey(name)) {
                    unorderedEntries.get(name).add(stop);
                } else {
                    List<Lane> stopLanes = new ArrayList<>();
                    stopLanes.add(stop);
                    unorderedEntries.put(name, stopLanes);
                }

                if (!order.containsKey(name)) {
                    order.put(name, dist);
                }
            }

            // sort the station names by their distance
            List<Map.Entry<String, Integer>> list = new LinkedList(order.entrySet());
            // EntryValueComparator orders the names by their stored distance values. The
            // LinkedHashMap built next keeps that order for the loop that emits rows.
            Collections.sort(list, new EntryValueComparator());

            // create a map in the order of above sorted list
            Map<String, Integer> orderedEntries = new LinkedHashMap<>();

            for (Map.Entry<String, Integer> el : list) {
                orderedEntries.put(el.getKey(), el.getValue());
            }

            // populate groupByName map
            for (Map.Entry<String, List<Lane>> entry : unorderedEntries.entrySet()) {
                // Groups each station's own stops by product group, so an aggregation never mixes
                // lanes from different stations.
                groupByName.put(entry.getKey(), ScreenHelpers.groupByProductGroup(groupCriteria, entry.getValue(), flags));
            }

            // combine the maps, so that we can loop over all ordered entries and
            // display a group header before each of them
            groups = new ArrayList<>();
            for (Map.Entry<String, Integer> orderEntry : orderedEntries.entrySet()) {
                // This station marker source wraps the station's first lane with no companion. Its
                // value of Integer.MAX_VALUE is what the row loop below uses to emit a
                // MultiGroupHeader.
                AggregationSource stationSource = new AggregationSource(
                    new EntryAggregation(unorderedEntries.get(orderEntry.getKey()).get(0), null)
                );
                stationSource.value = Integer.MAX_VALUE;
                groups.add(stationSource);

                // Iterates in whatever order groupByProductGroup's map yields. Only the
                // aggregations inside each group are sorted.
                for (Map.Entry<Integer, List<EntryAggregation>> e : groupByName.get(orderEntry.getKey()).entrySet()) {
                    // sort by aggregation order
                    Collections.sort(e.getValue(), new AggregationOrderComparator(reversed));

                    for (EntryAggregation aggregation : e.getValue()) {
                        groups.add(new AggregationSource(aggregation));
                    }
                }
            }
        } else {
            // Single-station path: one header source per product-group key, followed by that
            // group's aggregations sorted with AggregationComparator.
            Map<Integer, List<EntryAggregation>> groupMap = ScreenHelpers.groupByProductGroup(groupCriteria, input.stops, flags);
        
            List<AggregationSource> aggregationList = new ArrayList<>();
            for (Map.Entry<Integer, List<EntryAggregation>> entry : groupMap.entrySet()) {
                aggregationList.add(new AggregationSource(entry.getKey()));

                List<EntryAggregation> aggregations = entry.getValue();
                Collections.sort(aggregations, new AggregationComparator(reversed));
                for (EntryAggregation aggregation : aggregations) {
                    aggregationList.add(new AggregationSource(aggregation));
                }
            }

            groups = aggregationList;
        }

        StopNameFormatter stopNameFormatter = new StopNameFormatter(context);

        for (AggregationSource source : groups) {
            Walk journey = input.journey;
            // Chooses the row type for each source. In the single-station layout, any value other
            // than Integer.MIN_VALUE gives a product-group header. In the multi-station layout,
            // Integer.MAX_VALUE gives a station header. Every other source becomes an entry row,
            // but only if it carries an aggregation.
            if (source.value != Integer.MIN_VALUE &&
                    !ScreenHelpers.isMultiStation(journey)) {
                entries.add(new StationTableGroupHeader(context, source.value));
            } else if (
                source.value == Integer.MAX_VALUE &&
                ScreenHelpers.isMultiStation(input.journey)
            ) {
                // The header starts with no reference point, so its direction is hidden until the
                // scheduler's callback supplies a location.
                MultiGroupHeader header = new MultiGroupHeader(context, source.aggregation.firstMessage().getEnd().getLocation(), null);
                JourneyRequestScheduler scheduler = new JourneyRequestScheduler(context);
                // Runs after the header is already in entries. It updates the header's location
                // item and posts the point and a direction-visible flag through LiveData for the
                // bound view. A null result leaves the header unchanged.
                scheduler.execute(fix -> {
                    if (fix != null) {
                        GeoPoint referenceLocation = fix.getGeoPoint();
                        header.header.referencePoint = referenceLocation;
                        header.pointData.setValue(referenceLocation);
                        header.flagData.setValue(!header.header.isDirectionHidden());
                    }
                });
                entries.add(header);
            } else {
                if (source.aggregation != null) {
                    WellaLinJourneyInfo info = new WellaLinJourneyInfo(context);
                    info.setJourneys(source.aggregation.messages);
                    // The initial selection comes from the aggregation's messages and the reversed
                    // flag; GroupedStationEntry.bindView later recomputes it from its copy.
                    info.selectedIndex = UiHelpers.findFirstAvailableIndex(source.aggregation.messages, reversed);
                    info.requestTime = input.journey.getSection().requestTime;
                    info.departures = reversed;
                    info.setRealTime(expanded);

                    // Icons are used only when the section's start-location name differs from the
                    // first message's end-location name, and never in the multi-station layout.
                    boolean iconMode = input.journey != null && !input.journey.getSection().startLocation.getName().equals(source.aggregation.messages.get(0).getEnd().getLocation().getName()) &&
                            !(input.journey != null && ScreenHelpers.isMultiStation(input.journey));

                    info.iconMode = iconMode;

                    entries.add(new GroupedStationEntry(stopNameFormatter, source.aggregation.firstMessage(), info));
                }
            }
        }

        // The message header and footer are added only when at least one row was produced, so an
        // empty result stays empty.
        if (!entries.isEmpty()) {
            if (headerItem != null && headerItem.hasMessages()) {
                entries.add(0, headerItem);
            }

            if (footer != null) {
                entries.add(footer);
            }
        }

        // Must run after the header and footer are inserted, because each row's flag depends on
        // the item that follows it.
        markGroupEdges(entries);

        return entries;
    }

    /**
     * Does not rebuild anything. It pushes the new expanded state into each existing row, which
     * for grouped entries also flips realTime, and then recomputes the group edges.
     */
    @Override
    public List<StationTableItem> refreshItems(boolean expanded) {
        for (Object item : entries) {
            if (item instanceof BaseStationItem) {
                ((BaseStationItem) item).setExpanded(expanded);
            }
        }

        markGroupEdges(entries);

        return entries;
    }
}
