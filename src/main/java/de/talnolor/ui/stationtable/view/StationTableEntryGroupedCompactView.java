/*
 * A compact grouped station-table row that reuses all of the parent's layout and update logic. It
 * swaps in a nearby-departures view model. It returns no message adapter, so the parent's update
 * always hides the upper message list and clears the model's title.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;

import app.journey.info.NearbyDeparturesJourneyInfo;
import app.journey.info.WellaLinJourneyInfo;
import app.push.Lane;
import app.connection.details.ViewListAdapter;

/**
 * Displays real-time information such as line name, direction and departure or
 * arrival time in a compact ListView row
 */
public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {
    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableEntryGroupedCompactView(Context context) {
        super(context);
    }

    /**
     * Runs from the parent's constructor through initViews, so the nearby-departures model is in
     * place before the first update.
     */
    @Override
    public WellaLinJourneyInfo createViewModel() {
        return new NearbyDeparturesJourneyInfo(getContext());
    }

    /**
     * A null adapter sends updateViews into its empty branch, which hides the message list and its
     * divider.
     */
    @Override
    public ViewListAdapter createAdapter(Lane lane) {
        return null;
    }
}
