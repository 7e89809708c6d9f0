/*
 * Builds the view for a walking or transfer card from a NavigationSectionCard. initViews looks up
 * the layout's views, fills the location, the optional following-journey, check-in and check-out
 * parts and the stop list, then attaches StopListAdapter and StopClickListener. StopListAdapter
 * draws one IVNavigationLineView per segment of the card's IV section. StopClickListener turns a
 * tapped segment into two points on that section's path and moves the map screen, which is held
 * through a weak reference. onResume adds a one-shot layout listener that may lift the scroll
 * view's height constraint.
 */
package app.navigation.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.map.api.MapOptions;
import app.push.NavigationElement;
import app.push.TripPath;
import app.connection.details.SectionViewAdapter;
import app.util.FragmentRegistry;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.slidinguppanel.SlidingUpPanelLayout;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;

import app.convert.ConverterUtils;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class WalkCardView extends NavigationCard {
    public final NavigationSectionCard card;
    /**
     * Held weakly so this card does not keep the map screen alive; the click handler returns early
     * once the reference is cleared.
     */
    public WeakReference<BasicMapScreen> mapScreenRef;

    public ImageView checkinIcon;
    public TextView checkinText;
    public View checkinGroup;

    public ImageView checkoutIcon;
    public TextView checkoutText;
    public View checkoutGroup;

    public TextView locationView;
    public TextView stopsHeader;

    public CustomListView stopList;
    public View changeDepartureView;

    public ImageView productIcon;
    public ProductSignetView productSignet;
    public StopTimeView departureTime;
    public View followingJourneyGroup;

    public WalkCardView(NavigationSectionCard card, WeakReference<BasicMapScreen> mapScreenRef) {
        super(card);
        this.card = card;
        this.mapScreenRef = mapScreenRef;
        FragmentRegistry.getInstance().register(this);
    }

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);

        locationView = view.findViewById(R.id.text_navigate_card_location);

        productIcon = view.findViewById(R.id.image_product_icon);
        productSignet = view.findViewById(R.id.text_product_name);
        followingJourneyGroup = view.findViewById(R.id.group_navigate_following_journey);
        departureTime = view.findViewById(R.id.text_navigate_card_departure);

        checkinGroup = view.findViewById(R.id.group_navigate_checkin);
        checkinIcon = view.findViewById(R.id.image_navigate_card_checkin);
        checkinText = view.findViewById(R.id.text_navigate_card_checkin);

        checkoutGroup = view.findViewById(R.id.group_navigate_checkout);
        checkoutIcon = view.findViewById(R.id.image_navigate_card_checkout);
        checkoutText = view.findViewById(R.id.text_navigate_card_checkout);

        stopsHeader = view.findViewById(R.id.text_navigate_card_stops_head);
        stopList = view.findViewById(R.id.list_navigate_card_stops);
        changeDepartureView = view.findViewById(R.id.text_navigate_change_departure);

        ViewUtils.setText(locationView, card.arrivalName);

        // Only the last section shows the following-journey group, filled with the card's section
        // icon, product and departure stop time; otherwise that group and the product signet are
        // hidden.
        if (card.isLastSection) {
            ViewUtils.setVisibilityOr(followingJourneyGroup, true, View.GONE);
            if (productIcon != null)
                productIcon.setImageDrawable(card.sectionIcon);
            if (productSignet != null)
                productSignet.setProductAndVisibility(card.journeySection);
            if (departureTime != null) {
                departureTime.setStop(card.sectionInfo, true);
            }
        } else {
            ViewUtils.setVisibilityOr(followingJourneyGroup, false, View.GONE);
            ViewUtils.setVisibilityOr(productSignet, false, View.GONE);
        }

        // Each group is shown only when its flag is set, and its icon and text are filled only in
        // that case.
        ViewUtils.setVisibilityOr(checkinGroup, card.hasCheckin, View.GONE);
        if (card.hasCheckin) {
            if (checkinIcon != null)
                checkinIcon.setImageDrawable(card.checkinIcon);

            if (checkinText != null)
                checkinText.setText(card.checkinText);
        }

        ViewUtils.setVisibilityOr(checkoutGroup, card.hasCheckout, View.GONE);
        if (card.hasCheckout) {
            if (checkoutIcon != null)
                checkoutIcon.setImageDrawable(card.checkoutIcon);

            if (checkoutText != null)
                checkoutText.setText(card.checkoutText);
        }


        if (stopsHeader != null) {
            stopsHeader.setText(card.context.getText(card.isWalkOrTransfer() ? R.string.haf_navigate_walklist_head : R.string.haf_navigate_drivelist_head));
            // The heading text picks the walk or drive wording, and the heading stays visible only
            // when the IV section has segments to list.
            stopsHeader.setVisibility(card.getIvSection().hasSegments() ? View.VISIBLE : View.GONE);
        }

        if (card.isLastSection && changeDepartureView != null) {
            // Reuses the spoken description of the departure time so the change-departure view
            // announces the following journey with that time.
            CharSequence contentDescription = departureTime.getContentDescription();
            changeDepartureView.setContentDescription(ConverterUtils.buildAccessibleText(card.context, card.journeySection, contentDescription, true));
        }

        if (stopList != null) {
            stopList.setAdapter(new StopListAdapter());
            stopList.setOnItemClickListener(new StopClickListener());
        }
    }

    @Override
    public void onResume() {
        // A new listener is added on each resume, but it removes itself after the first global
        // layout pass.
        super.onResume();

        View v;
        if ((v = getView()) != null && stopList != null) {
            View scrollView = v.findViewById(R.id.scroll_view_navigate);
            if (scrollView != null) {
                // The scroll view is passed as the view whose height constraint may be relaxed,
                // and the root view as the one whose observer it unregisters from, which is the
                // observer it is added to here.
                v.getViewTreeObserver().addOnGlobalLayoutListener(new CardLayoutListener(this, scrollView, v));
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_navigate_swipe_card_walk;
    }

    /**
     * Collapses the panel and animates the map to match the segment of the path the user has just clicked.
     */
    public class StopClickListener implements CustomListView.OnItemClickListener {

        @Override
        public void onItemClick(ViewGroup parent, View view, int position) {
            // The panel is collapsed before the map checks, so a tap still collapses it when the
            // map screen or path is gone.
            SlidingUpPanelLayout panel = slidingPanel;

            if (panel != null) {
                panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            BasicMapScreen screen = mapScreenRef.get();
            if (screen == null) {
                return;
            }

            TripPath path = card.getIvSection().getPath();
            if (path == null) {
                return;
            }

            NavigationElement segment = card.getIvSection().getSegments().get(position);

            // Segment sort order and priority are used as start and end indices into the path's
            // points. A negative start becomes 0 and a negative end becomes the last point, so
            // with 10 points and both values at -1 the map spans points 0 to 9.
            int start = segment.getSortOrder();
            if (start < 0) {
                start = 0;
            }

            Vector<GeoPoint> vPoly = path.getPoints();

            if (vPoly.size() == 0) {
                return;
            }

            int end = segment.getPriority();
            if (end < 0) {
                end = vPoly.size() - 1;
            }

            // If either index is at or beyond the number of points, the map is left unchanged.
            if (vPoly.size() > start && vPoly.size() > end) {
                GeoPoint ptStart = vPoly.elementAt(start);
                GeoPoint ptEnd = vPoly.elementAt(end);

                screen.centerOn(ptStart);
                MapOptions mapOptions = new MapOptions();
                mapOptions.setRotationEnabled(true);
                // Centering on the start point and then applying bounds through both points frames
                // the whole segment, with rotation allowed.
                mapOptions.boundingPoints = new GeoPoint[]{ptStart, ptEnd};
                screen.applyMapUpdate(mapOptions);
            }
        }
    }

    public class StopListAdapter extends SectionViewAdapter {
        @Override
        public int getCount() {
            // Zero rows when the section has no segments, so getSegments is not read in that case.
            return card.getIvSection().hasSegments() ? card.getIvSection().getSegments().size() : 0;
        }

        @Override
        public View getView(int position, @Nullable ViewGroup parent) {
            // No row can be built once the fragment has no context, so null is returned.
            if (WalkCardView.this.getContext() == null) return null;

            IVNavigationLineView view = new IVNavigationLineView(WalkCardView.this.getContext());

            view.setNavigationElement(card.getIvSection(),
                    card.getIvSection().getSegments().get(position),
                    card.cardId);
            view.setMinimumHeight(
                    WalkCardView.this.getResources().getDimensionPixelSize(
                            R.dimen.haf_navigate_card_stop_line_min_height
                    )
            );

            // The row's perlView is hidden for every segment in this list.
            view.perlView.setVisibility(View.GONE);

            return view;
        }

        @Nullable
        @Override
        public View getFooterView(@Nullable ViewGroup parent) {
            // The list has no footer.
            return null;
        }
    }
}
