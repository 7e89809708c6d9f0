/*
 * Turns one grouped-departure WellaLinJourneyInfo into a station-table row. The constructor passes
 * the info's departures, realTime and iconMode values to BaseStationItem. setExpanded keeps the
 * info's realTime in step with the row's expanded state. bindView swaps in a rebuilt info object
 * before the row is shown.
 */
package app.stationtable3;

import app.format.UiHelpers;
import app.journey.info.WellaLinJourneyInfo;
import app.push.DateTime;
import app.push.Lane;

import de.talnolor.android.R;

import java.util.ArrayList;

/**
 * Row that shows the departures of one aggregation through a WellaLinJourneyInfo.
 */
public class GroupedStationEntry extends BaseStationItem {
    /**
     * Replaced wholesale by bindView, so code holding the old reference does not see later changes
     * made through this row.
     */
    public WellaLinJourneyInfo entryData;


    public GroupedStationEntry(StopNameFormatter stopNameFormatter, Lane stop, WellaLinJourneyInfo wellaLinJourneyInfo) {
        super(stopNameFormatter, stop, wellaLinJourneyInfo.departures, wellaLinJourneyInfo.realTime, wellaLinJourneyInfo.iconMode);

        entryData = wellaLinJourneyInfo;
    }

    /**
     * Writes the expanded flag into the info's realTime as well, so a refresh from the builder
     * changes what the grouped view gets without rebuilding the row.
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        entryData.setRealTime(expanded);
    }

    /**
     * Builds a new WellaLinJourneyInfo with its own ArrayList of journeys and the other fields
     * carried over. Its selectedIndex is then recomputed with UiHelpers.findFirstAvailableIndex
     * from that list and the departures flag, and that value replaces the index copied from the
     * old object.
     */
    @Override
    public void bindView() {
        WellaLinJourneyInfo current = this.entryData;
        WellaLinJourneyInfo copy = new WellaLinJourneyInfo(current.context);
        copy.setJourneys(new ArrayList<>(current.journeys));
        copy.selectedIndex = current.selectedIndex;
        copy.setRealTime(current.realTime);
        copy.departures = current.departures;
        copy.title = current.title;
        copy.maxIconHeight = current.maxIconHeight;
        copy.requestTime = current.requestTime != null ? new DateTime(current.requestTime) : null;
        copy.iconMode = current.iconMode;
        copy.selectedIndex = UiHelpers.findFirstAvailableIndex(new ArrayList<>(copy.journeys), copy.departures);

        this.entryData = copy;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_entry_grouped_view;
    }
}
