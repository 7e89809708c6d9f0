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
    public WellaLinJourneyInfo entryData;


    public GroupedStationEntry(StopNameFormatter stopNameFormatter, Lane stop, WellaLinJourneyInfo wellaLinJourneyInfo) {
        super(stopNameFormatter, stop, wellaLinJourneyInfo.departures, wellaLinJourneyInfo.realTime, wellaLinJourneyInfo.iconMode);

        entryData = wellaLinJourneyInfo;
    }

    /**
     * Expanding a grouped row switches its journey info to real-time display, so the two stay in
     * step.
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        entryData.setRealTime(expanded);
    }

    /**
     * Binding replaces entryData with a copy that has its own journey list and date/time, then
     * picks the first available journey in the copy.
     */
    @Override
    public void bindView() {
        WellaLinJourneyInfo a = this.entryData;
        WellaLinJourneyInfo b = new WellaLinJourneyInfo(a.context);
        b.setJourneys(new ArrayList<>(a.journeys));
        b.selectedIndex = a.selectedIndex;
        b.setRealTime(a.realTime);
        b.departures = a.departures;
        b.title = a.title;
        b.maxIconHeight = a.maxIconHeight;
        b.routeOptions = a.routeOptions != null ? new DateTime(a.routeOptions) : null;
        b.iconMode = a.iconMode;
        // The copy's selectedIndex set above is overwritten here, so only this computed value
        // takes effect.
        b.selectedIndex = UiHelpers.findFirstAvailableIndex(new ArrayList<>(b.journeys), b.departures);

        this.entryData = b;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_entry_grouped_view;
    }
}
