/*
 * Fragment card that shows one ride section: departure and arrival times and platforms, product
 * signet, direction, and a list of every stop of the trip. Data comes from a JourneySectionCard
 * model, which initViews binds and whose stops the inner adapter turns into one line view each. A
 * PerlProgressManager is seeded with the trip in the constructor and receives each stop's perl
 * view as rows are built. When the PERL_ENABLE_RECOLORING setting is on, it is also refreshed
 * before the list adapter is set. Its updates are cancelled on detach.
 */
package app.navigation.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.base.AppConfig;
import app.connection.details.SectionViewAdapter;
import app.push.TripDetails;
import app.util.FragmentRegistry;
import app.util.PerlProgressManager;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.StopTimeView;

/**
 * Navigation card which shows the stops of a journey section.
 */
public class JourneyStopsCard extends NavigationCard {

    /**
     * Created per card; the constructor resets its strategy, views and done flag before use.
     */
    public PerlProgressManager recolorHelper = new PerlProgressManager();
    public boolean recoloring;

    public ImageView productIcon;
    public TextView arrivalPlatform;
    public StopTimeView arrivalTime;
    public TextView departurePlatform;
    public StopTimeView departureTime;
    public TextView destinationText;
    public ProductSignetView productSignet;

    public TextView locationText;
    public CustomListView stopsList;

    public final JourneySectionCard sectionModel;
    public TableRow arrivalRow;
    public TableRow departureRow;

    public JourneyStopsCard(final JourneySectionCard model) {
        super(model);
        sectionModel = model;
        // Recoloring is off unless the setting is present and true.
        this.recoloring = AppConfig.instance.settings.getBoolean("PERL_ENABLE_RECOLORING", false);
        // The helper is reset and seeded with this section's trip only; an update is requested
        // only when recoloring is enabled.
        recolorHelper.progressStrategy.clear();
        recolorHelper.progressStrategy.addSection(model.journeySummary);
        recolorHelper.views.clear();
        recolorHelper.progressDone = false;
        if (recoloring) {
            recolorHelper.requestUpdate();
        }
        FragmentRegistry.getInstance().register(this);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Any of these views may be absent from the inflated layout, so the bindings below check
        // each one for null.
        locationText = view.findViewById(R.id.text_navigate_card_location);
        productIcon = view.findViewById(R.id.image_product_icon);
        productSignet = view.findViewById(R.id.text_product_name);
        destinationText = view.findViewById(R.id.text_navigate_card_product_destination);
        departureTime = view.findViewById(R.id.text_navigate_card_departure);
        departurePlatform = view.findViewById(R.id.text_navigate_card_departure_platform);
        arrivalTime = view.findViewById(R.id.text_navigate_card_arrival);
        arrivalPlatform = view.findViewById(R.id.text_navigate_card_arrival_platform);
        stopsList = view.findViewById(R.id.list_navigate_card_stops);
        departureRow = view.findViewById(R.id.tablerow_navigate_departure);
        arrivalRow = view.findViewById(R.id.tablerow_navigate_arrival);

        ViewUtils.setText(locationText, sectionModel.arrivalName);
        if (productIcon != null) {
            productIcon.setImageDrawable(sectionModel.modeIcon);
        }
        if (productSignet != null) {
            productSignet.setProductAndVisibility(sectionModel.sectionDetails);
        }
        if (destinationText != null) {
            destinationText.setText(sectionModel.directionLabel);
        }
        if (departureTime != null) {
            departureTime.setStop(sectionModel.departureStop, true);
        }
        if (arrivalTime != null) {
            arrivalTime.setStop(sectionModel.arrivalStop, false);
        }
        // Platform texts begin with ", " when not empty.
        CharSequence depPlatform = sectionModel.getPlatformDescription(true);
        if (departurePlatform != null) {
            departurePlatform.setText(depPlatform);
        }
        CharSequence arrPlatform = sectionModel.getPlatformDescription(false);
        if (arrivalPlatform != null) {
            arrivalPlatform.setText(arrPlatform);
        }
        StopListAdapter adapter = null;
        if (recoloring) {
            // Refreshes before the adapter is set; views are registered later through setViewAt in
            // getView.
            recolorHelper.updateProgressRanges();
        }
        if (stopsList != null) {
            adapter = new StopListAdapter();
            stopsList.setAdapter(adapter);
        }
        // These read the time views' content descriptions, so they come after the time views are
        // bound.
        if (departureRow != null) {
            departureRow.setContentDescription(sectionModel.getTimeDescription(true, departureTime.getContentDescription()));
        }
        if (arrivalRow != null) {
            arrivalRow.setContentDescription(sectionModel.getTimeDescription(false, arrivalTime.getContentDescription()));
        }
    }




    @Override
    public void onDetach() {
        super.onDetach();
        // Stops pending recoloring updates once the card is detached.
        recolorHelper.cancelUpdates();
    }

    @Override
    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_navigate_swipe_card_journey;
    }

    /**
     * List adapter with one row per trip stop and no footer; it inflates a fresh line view on
     * every call.
     */
    public class StopListAdapter extends SectionViewAdapter {

        public StopListAdapter() {
        }

        @Override
        public View getFooterView(ViewGroup viewGroup) {
            return null;
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            // Returns no row while the card has no context.
            if (JourneyStopsCard.this.getContext() == null) {
                return null;
            }
            TripDetails journey = sectionModel.journeySummary;
            // stops between the first and the last one are shown as stopovers
            boolean shouldShowStopover = (position != 0) && (position != journey.getStopCount() - 1);
            // The line is drawn above every stop but the first and below every stop but the last.
            // With 4 stops, positions 0 and 3 use the stop layout and 1 and 2 the stopover layout.
            // With 1 stop, neither line segment is drawn.
            boolean drawTop = position != 0;
            boolean drawBottom = position != journey.getStopCount() - 1;
            LayoutInflater inflater = LayoutInflater.from(JourneyStopsCard.this.getContext());
            final int viewType = shouldShowStopover ? de.talnolor.android.R.layout.haf_view_journey_stopover
                    : de.talnolor.android.R.layout.haf_view_journey_stop;
            StopLineView item = (StopLineView) inflater.inflate(viewType, parent, false);
            item.setStop(journey.getStop(position), sectionModel.lineStyle, drawTop, drawBottom,
                    shouldShowStopover, null, false, null, null);
            item.setMinimumHeight(JourneyStopsCard.this.getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height));
            item.setClickable(false);
            // Hands this row's perl view to the recolor helper under its stop position, even when
            // recoloring is off.
            recolorHelper.setViewAt(item.perlView, position);
            return item;
        }

        @Override
        public int getCount() {
            // The row count equals the trip's stop count, matching the positions getView handles.
            return sectionModel.journeySummary.getStopCount();
        }

    }

}
