/*
 * Wraps one section of a connection as an expandable block. A product line view serves as the
 * header and, for trip sections, one view per intermediate stop forms the expanded content, while
 * the collapsed state adds nothing. The constructor inflates the header, registers its perl view
 * with the optional progress manager and then builds the stop views once. Each stop's perl view is
 * registered along with its section index and stop index.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.push.Connection;
import app.push.StopInfo;
import app.push.Trip;
import app.util.PerlProgressManager;
import app.util.ProductIcon;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import app.config.messages.MessagesMapping;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSection implements ExpandView.DividerProvider {

    public app.push.ConnectionSection section;

    /**
     * Index into journey's sections; it is passed to the progress manager with each stop's perl
     * view.
     */
    public int sectionIndex;

    public PerlView perlView;

    public PerlProgressManager viewListener;

    public ScreenHost activity;
    public Context context;
    public Connection journey;

    public ProductLineView productLine;

    /**
     * Filled once by buildStopovers and returned unchanged by createExpandedViews; it stays empty
     * for sections that are not trips.
     */
    public List<View> stopViews;

    public final ProductLineView.PartialSearchListener partialSearchListener;

    public ConnectionSection(ScreenHost activit, Connection jour, int index, PerlProgressManager lis, ProductLineView.PartialSearchListener searchListener) {
        activity = activit;
        context = activit.getContext();
        journey = jour;
        sectionIndex = index;
        section = journey.getSection(index);
        partialSearchListener = searchListener;
        viewListener = lis;
        // Inflated without a parent, so the view is not attached until createHeader hands it out.
        productLine = (ProductLineView) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_details_product, null, false);
        productLine.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        productLine.setPartialSearchListener(partialSearchListener);
        productLine.setSection(activit, section, journey);
        productLine.setTag(section);
        perlView = productLine.perlView;
        if (viewListener != null) {
            // The header's perl view is registered with -1 for both section and stop index, unlike
            // the stopovers, which pass their real indexes.
            viewListener.addViewAfter(perlView, null, -1, -1);
        }
        buildStopovers();
    }

    @Override
    public ViewGroup createHeader(ViewGroup parent) {
        // Rebinds the section on each call and then returns the same view instance.
        productLine.setSection(activity, section, journey);
        return productLine;
    }

    @Override
    public List<View> createExpandedViews(ViewGroup parent) {
        return stopViews;
    }

    @Override
    public List<View> createCollapsedViews(ViewGroup parent) {
        // The collapsed state adds no rows, leaving only the header.
        return new ArrayList<>();
    }

    public void buildStopovers() {
        // This guard makes the method idempotent: a second call keeps the views already built and
        // registered.
        if (stopViews != null) {
            return;
        }

        // Set before the type check so that sections that are not trips end with an empty list
        // rather than null.
        stopViews = new ArrayList<>();

        if (!(section instanceof Trip)) {
            return;
        }

        Trip trip = (Trip) section;

        // first and last stop are not listed as stopovers
        int stopEnd = trip.getStopCount() - 1;
        // Example: a trip with 5 stops gives stopEnd 4 and j = 1, 2, 3. With 2 or fewer stops the
        // loop body never runs.
        for (int j = 1; j < stopEnd; j++) {
            StopInfo stop = trip.getStop(j);

            // with the filter enabled, only stops with a positive planned departure or arrival time are shown
            if (!AppConfig.instance.isHideStopsWithNoTimes() || stop.getPlannedDepartureTime() > 0 || stop.getPlannedArrivalTime() > 0) {

                StopLineView stopView = (StopLineView) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_details_stopover, null, false);
                stopView.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));

                MessagesMapping mappings = MessagesMapping.getInstance(context);
                ViewListAdapter locationDisplay = new ViewListAdapter<>(context,
                        mappings.containers.get("ConnectionDetailsLocation"),
                        stop, false);

                SectionSpannableText locationInfoDisplay = new SectionSpannableText<>(context,
                        mappings.containers.get("ConnectionDetailsLocationInfo"),
                        stop);

                // The trip's cancel state is passed to every stop row.
                stopView.setStop(stop, ProductIcon.create(context, section), true, true, true, null, trip.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL, locationDisplay, locationInfoDisplay);
                stopView.setTag(stop);

                stopViews.add(stopView);

                if (viewListener != null) {
                    // j is the stop's index within the trip, so stops skipped by the filter leave
                    // gaps in the registered indexes.
                    viewListener.addViewAfter(stopView.perlView, null, sectionIndex, j);
                }
            }
        }
    }

}
