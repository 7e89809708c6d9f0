/*
 * Builds the map flyout for one live-map vehicle journey. The constructor inflates header, content
 * and button-bar views, fills them from the item's overlay and product icon, wires the
 * route-details and follow buttons, and may start a journey-details request whose handler draws
 * the route on the map. The map screen's live-map config decides whether the route is drawn
 * automatically, whether the route-details button shows and whether stop rows appear.
 * observeLifecycle and reset select the journey on the map by its route key. onClosed clears that
 * selection, removes the route and stores the follow state so the next observeLifecycle call can
 * restore it.
 */
package app.map.flyout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.http.DefaultTaskFactory;
import app.talnolor.journey.JourneyDetailsTask;
import app.map.LiveMapItem;
import app.map.layer.MapOverlay;
import app.livemap.icons.LiveMapIconProvider;
import app.livemap.icons.MapCameraController;
import app.push.RouteIdentity;
import app.push.Stop;
import app.push.StopInfo;
import app.talnolor.convert.HciSource;
import c.a.r.listener.ResultListener;
import app.search.t2.ServiceResult;
import app.screens.JourneyDetailsScreen;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;

public class JourneyFlyout extends MapFlyout {

    /**
     * Host that supplies the context and the navigation stack used when the route-details screen
     * is opened.
     */
    public ScreenHost parent;
    /**
     * Item whose overlay is treated as a Stop and supplies the name, direction, stops, messages
     * and route identity shown here.
     */
    public LiveMapItem journeyData;
    /**
     * Route overlay drawn by RouteUpdateHandler; onClosed removes it from the map screen when set.
     */
    public MapOverlay routeMapData;
    public View headerView;
    public View contentView;
    public View buttonBar;
    public LiveMapIconProvider.IconSpec productIcon;
    /**
     * True from the moment a journey-details request is started until either handler callback
     * runs; the handler draws the route only while this is still true.
     */
    public boolean loadingRoute;
    public BasicMapScreen mapScreen;
    public final MapCameraController followController;
    /**
     * Follow state captured in onClosed; observeLifecycle uses it to choose between following the
     * vehicle and focusing on it at minZoom.
     */
    public boolean wasFollowing;
    /**
     * Both stay at false and 0 when no product matches the overlay.
     */
    public boolean showHimHint;
    public int minZoom;
    /**
     * Set by updateStopInfo and reported by hasItems.
     */
    public boolean bothStopsKnown = false;

    public JourneyFlyout(ScreenHost parent, LiveMapItem journeyData, BasicMapScreen mapScreen, LiveMapIconProvider iconProvider, MapCameraController followController) {
        super(parent.getContext());

        this.parent = parent;
        this.journeyData = journeyData;
        this.mapScreen = mapScreen;
        this.followController = followController;

        // The product may be null, and then no icon is created, the hint stays off and minZoom
        // stays 0.
        LiveMapProduct displayedProduct = iconProvider.findProduct((Stop) journeyData.overlay);

        if (displayedProduct != null) {
            productIcon = iconProvider.createIcon(displayedProduct, journeyData.overlay, false, false);
            // The hint needs both the product's flag and at least one message on the overlay, so a
            // count of 0 keeps it hidden.
            this.showHimHint = displayedProduct.getDrawHimHint() && journeyData.overlay.getMessageCount() > 0;
            this.minZoom = displayedProduct.getMinZoomlevel();
        }

        buttonBar = View.inflate(context, R.layout.haf_flyout_train_buttonbar, null);
        headerView = View.inflate(context, R.layout.haf_flyout_train_header, null);
        contentView = View.inflate(context, R.layout.haf_flyout_train_content, null);

        ProductSignetView productSignetView = headerView.findViewById(de.talnolor.common.R.id.view_map_flyout_train_signet);

        if (productSignetView != null && this.journeyData != null) {
            productSignetView.setProductAndVisibility(this.journeyData.overlay);
        }

        TextView nameView = headerView.findViewById(de.talnolor.common.R.id.text_map_flyout_train_name);

        // The setting defaults to true, so the name wraps to two lines only when it is explicitly
        // set to false.
        if (nameView != null && !AppConfig.instance.settings.getBoolean("FLYOUT_HEADER_SINGLELINE", true)) {
            nameView.setSingleLine(false);
            nameView.setMaxLines(2);
        }

        if (nameView != null) {
            nameView.setText(UiHelpers.getDirectionLabel(context, journeyData.overlay, true));
            nameView.setContentDescription(context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_livemap_flyout_journey, journeyData.overlay.getName(), journeyData.overlay.getDirection()));
        }

        // The label is set first but stays hidden when the overlay has an empty direction.
        ViewUtils.setVisibilityOr(nameView, !TextUtils.isEmpty(this.journeyData.overlay.getDirection()), View.GONE);

        ImageView icon = headerView.findViewById(de.talnolor.common.R.id.image_map_flyout_train_icon);

        // The first usable icon source wins, in this order: resource id, then bitmap, then
        // drawable. For example, with resId 0 and a null bitmap, the drawable is used.
        if (icon != null && productIcon != null) {
            if (productIcon.resId != 0) {
                icon.setImageResource(productIcon.resId);
            } else if (productIcon.bitmap != null) {
                icon.setImageBitmap(productIcon.bitmap);
            } else if (productIcon.drawable != null) {
                icon.setImageDrawable(productIcon.drawable);
            }
        }

        View himView = headerView.findViewById(de.talnolor.common.R.id.image_map_flyout_train_him);

        if (himView != null) {
            himView.setVisibility(showHimHint ? View.VISIBLE : View.GONE);
            // The message hint and the "more" button use the same listener, so both open the
            // journey details screen.
            himView.setOnClickListener(new RouteDetailsClickListener());
        }

        View routeDetailButton = buttonBar.findViewById(de.talnolor.common.R.id.image_map_flyout_train_more);

        if (routeDetailButton != null) {
            routeDetailButton.setOnClickListener(new RouteDetailsClickListener());
        }

        // A missing config or live-map section counts as "do not hide", so the button stays
        // visible.
        boolean hideRouteDetailButton = this.mapScreen.mapConfig != null && this.mapScreen.mapConfig.getLiveMap() != null && this.mapScreen.mapConfig.getLiveMap().getHideRouteDetailsButton();
        ViewUtils.setVisibilityOr(routeDetailButton, !hideRouteDetailButton, View.GONE);


        // Hide the follow button unless the follow controller supports it
        View followButton = buttonBar.findViewById(de.talnolor.common.R.id.button_map_flyout_livemap_train_position);

        if (followButton != null) {
            // Only a controller in 3D train-follow mode gets a working button; otherwise the
            // button is removed from the layout.
            if (followController.followTrain3D) {
                followButton.setOnClickListener(new FollowButtonListener());
            } else {
                followButton.setVisibility(View.GONE);
            }
        }

        // A request starts only when no route is present or loading and the config asks for the
        // route to be shown automatically.
        if (routeMapData == null && !loadingRoute && shouldAutoShowRoute()) {
            DefaultTaskFactory taskFactory = DefaultTaskFactory.getInstance(context);
            RouteIdentity routeIdentity = journeyData.overlay.getRouteIdentity();
            RouteUpdateHandler routeUpdateHandler = new RouteUpdateHandler();
            // Only HciSource route identities produce a request; for any other identity nothing is
            // loaded and loadingRoute stays false.
            JourneyDetailsTask routeTask = routeIdentity instanceof HciSource
                    ? new JourneyDetailsTask(taskFactory.context, routeIdentity, routeUpdateHandler) : null;
            if (routeTask != null) {
                routeTask.execute();

                loadingRoute = true;
            }
        } else if (routeMapData != null && !shouldAutoShowRoute()) {
            mapScreen.removeMapData(routeMapData);
        } else if (routeMapData != null) {
            mapScreen.mapComponent.addMapData(routeMapData);
            this.routeMapData = routeMapData;
        }
        // Filling the stop rows here sets bothStopsKnown before the flyout is first asked for its
        // items.
        updateStopInfo();
    }

    @Override
    public void observeLifecycle(androidx.lifecycle.LifecycleOwner owner) {
        // Selecting by route key makes the map mark this journey as the chosen one.
        mapScreen.mapSelection.selectedId = journeyData.overlay.getRouteIdentity().getKey();

        // wasFollowing is false until onClosed has run, so the first call focuses on the vehicle
        // at the product's minZoom.
        if (wasFollowing) {
            followController.focusVehicle(journeyData.overlay);
        } else {
            followController.focusVehicleAtZoom(journeyData.overlay, minZoom);
        }
    }

    @Override
    public FlyoutType getFlyoutType() {
        return FlyoutType.JOURNEY;
    }

    @Override
    public boolean hasItems() {
        // False until updateStopInfo has found both a boarding and an alighting stop, and it stays
        // false while station info is turned off.
        return bothStopsKnown;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public View getExpandedView2() {
        // The content view is offered only when station info is enabled, which matches the case in
        // which updateStopInfo fills it.
        return shouldShowStationInfo() ? contentView : null;
    }

    @Override
    public View getBottomView() {
        return buttonBar;
    }

    @Override
    public View getHeader2() {
        return headerView;
    }

    @Override
    public void onClosed(boolean reset) {
        // The base close runs first, and then the selection and route are cleared. The follow
        // state is read before setTarget so the next observeLifecycle call can restore it.
        super.onClosed(reset);
        mapScreen.mapSelection.selectionActive = false;
        mapScreen.mapSelection.clearSelection();

        if (routeMapData != null) {
            mapScreen.removeMapData(routeMapData);
        }

        wasFollowing = followController.isFollowing();
        followController.setTarget(journeyData.overlay);
    }

    @Override
    public void reset() {
        // Reselects the journey and refreshes the stop rows, because onClosed cleared the
        // selection.
        mapScreen.mapSelection.selectedId = journeyData.overlay.getRouteIdentity().getKey();
        updateStopInfo();
    }

    /**
     * Each step of the config chain is null-checked, so a missing config or live-map section gives
     * false.
     */
    public final boolean shouldAutoShowRoute() {
        return this.mapScreen.mapConfig != null && this.mapScreen.mapConfig.getLiveMap() != null && this.mapScreen.mapConfig.getLiveMap().getAutoShowRoute();
    }

    public final boolean shouldShowStationInfo() {
        return this.mapScreen.mapConfig != null && this.mapScreen.mapConfig.getLiveMap() != null && this.mapScreen.mapConfig.getLiveMap().getStationInfos();
    }

    public final void updateStopInfo() {

        // Returning here when station info is off ensures that the container below is the non-null
        // content view.
        if (!shouldShowStationInfo()) {
            return;
        }

        // The overlay's boarding stop fills the previous-stop row, and its alighting stop fills
        // the next-stop row.
        StopInfo prevStopInfo = journeyData.overlay.getBoarding();
        StopInfo nextStopInfo = journeyData.overlay.getAlighting();

        View container = shouldShowStationInfo() ? contentView : null;

        View prevStopLine = container.findViewById(de.talnolor.common.R.id.view_train_flyout_prev_stop_line);
        View nextStopLine = container.findViewById(de.talnolor.common.R.id.view_train_flyout_next_stop_line);
        View divider = container.findViewById(de.talnolor.common.R.id.view_train_flyout_divider_line);

        ViewUtils.setVisibilityOr(prevStopLine, prevStopInfo != null, View.GONE);
        ViewUtils.setVisibilityOr(nextStopLine, nextStopInfo != null, View.GONE);
        // The divider appears only when both rows are shown.
        ViewUtils.setVisibilityOr(divider, prevStopInfo != null && nextStopInfo != null, View.GONE);

        bothStopsKnown = prevStopInfo != null && nextStopInfo != null;

        if (prevStopInfo != null) {
            TextView outAtStopName = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_prev_stop_name);
            String stopName = prevStopInfo.getLocation().getName();

            if (outAtStopName != null) {
                outAtStopName.setText(stopName);
            }

            // The previous stop's time is shown unless it is the last stop and it has neither a
            // planned departure time nor a realtime departure time.
            boolean isPrevStopArrivalRelevant = !prevStopInfo.isLast() && (prevStopInfo.getPlannedDepartureTime() >= 0 || prevStopInfo.getRealtimeDepartureTime() >= 0);
            // In code terms, the label and time appear only when the stop is not the last one and
            // either its planned or its realtime departure is 0 or more. For example, planned -1
            // with realtime 600 is shown, but a last stop never is.
            TextView outAtDepTextView = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_prev_stop_dep);
            ViewUtils.setVisibilityOr(outAtDepTextView, isPrevStopArrivalRelevant, View.GONE);
            StopTimeView outAtDepView = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_prev_stop_time);
            ViewUtils.setVisibilityOr(outAtDepView, isPrevStopArrivalRelevant, View.GONE);

            if (outAtDepView != null) {
                if (isPrevStopArrivalRelevant) {
                    outAtDepView.setStop(prevStopInfo, true);
                }
            }

            if (outAtStopName != null && outAtDepTextView != null && outAtDepView != null) {
                // The spoken description combines the stop name with the time text and is set only
                // when all three views exist.
                outAtStopName.setContentDescription(context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_flyout_previous_stop, outAtStopName.getText(), outAtDepView.getText()));
            }

        }

        if (nextStopInfo != null) {
            TextView inAtStopName = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_next_stop_name);
            String stopName = nextStopInfo.getLocation().getName();

            if (inAtStopName != null) {
                inAtStopName.setText(stopName);
            }

            // The arrival is shown for a stop that has not been passed and has a planned arrival time or an
            // realtime arrival time of 0 or more.
            boolean showNextStopArrival = !nextStopInfo.isPassed() && (nextStopInfo.getPlannedArrivalTime() >= 0 || nextStopInfo.getRealtimeArrivalTime() >= 0);

            TextView inAtArrTextView = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_next_stop_arr);
            ViewUtils.setVisibilityOr(inAtArrTextView, showNextStopArrival, View.GONE);
            StopTimeView inArrivalView = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_next_stop_arr_time);
            ViewUtils.setVisibilityOr(inArrivalView, showNextStopArrival, View.GONE);

            if (inArrivalView != null) {
                // The arrival time is set even when its views are hidden, so the content
                // description below can still read its text.
                inArrivalView.setStop(nextStopInfo, false);
            }

            // The departure follows the same rule as the previous stop's row: the stop is not the
            // last one and at least one departure time is 0 or more.
            boolean isNextStopArrivalRelevant = !nextStopInfo.isLast() && (nextStopInfo.getPlannedDepartureTime() >= 0 || nextStopInfo.getRealtimeDepartureTime() >= 0);
            // with the one-time option, the departure is left out when it equals the shown arrival
            boolean departureSameAsArrival = showNextStopArrival && MainConfig.instance.settings.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false) && nextStopInfo.getPlannedArrivalTime() == nextStopInfo.getPlannedDepartureTime() && nextStopInfo.getRealtimeArrivalTime() == nextStopInfo.getRealtimeDepartureTime() && nextStopInfo.isArrivalCancelled() == nextStopInfo.isDepartureCancelled();
            // For example, with the option on, planned times of 600 and 600, equal realtime times
            // and equal cancellation flags, only the arrival is shown; any difference shows both.
            boolean showTheStopDepartureTime = isNextStopArrivalRelevant && !departureSameAsArrival;

            TextView inAtDepPretext = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_next_stop_dep);
            ViewUtils.setVisibilityOr(inAtDepPretext, showTheStopDepartureTime, View.GONE);

            StopTimeView inAtDepTextView = container.findViewById(de.talnolor.common.R.id.textview_train_flyout_next_stop_dep_time);
            ViewUtils.setVisibilityOr(inAtDepTextView, showTheStopDepartureTime, View.GONE);

            if (inAtDepTextView != null) {
                // The departure time is set even when hidden, unlike the previous stop's time,
                // which is set only when shown.
                inAtDepTextView.setStop(nextStopInfo, true);
            }

            if (inAtStopName != null && inAtArrTextView != null && inArrivalView != null) {
                // The next stop's description uses the arrival time, not the departure time.
                inAtStopName.setContentDescription(context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_flyout_next_stop, inAtStopName.getText(), inArrivalView.getText()));
            }

        }

    }

    /**
     * Receives the journey-details result. Either callback ends loading, but only notifyRequest
     * can draw the route.
     */
    public class RouteUpdateHandler implements ResultListener {

        @Override
        public void notifyLocation(ServiceResult sr) {
            loadingRoute = false;
        }

        @Override
        public void notifyRequest(Stop stop) {
            // If the flyout was closed or the config changed while the request ran, the result is
            // dropped without drawing.
            if (loadingRoute && shouldAutoShowRoute()) {
                routeMapData = mapScreen.addJourneyMapData(stop, true);
            }

            loadingRoute = false;
        }

    }

    /**
     * Toggles follow mode based on the controller's current state, and mirrors the new state in
     * the button's selected flag.
     */
    public class FollowButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (followController.isFollowing()) {
                // Leaving follow mode refocuses on the vehicle at the product's minZoom rather
                // than just stopping.
                followController.focusVehicleAtZoom(journeyData.overlay, minZoom);
                Webbug.trackEvent("mapflyout-followmode-disabled");
                mapScreen.showNotification(de.talnolor.common.R.string.haf_descr_map_pursuit_off);
                v.setSelected(false);
            } else {
                followController.focusVehicle(journeyData.overlay);
                mapScreen.showNotification(de.talnolor.common.R.string.haf_descr_map_pursuit_on);
                v.setSelected(true);
                Webbug.trackEvent("mapflyout-followmode-enabled");
            }
        }

    }

    public class RouteDetailsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // When AppUtils.enabled is false, the current screen or root becomes the parent
            // fragment; otherwise null is passed on.
            BaseFragment parentFragment = !AppUtils.enabled ? parent.getNavigationStack().getScreenOrRoot(false) : null;

            JourneyDetailsScreen screen = new JourneyDetailsScreen(parent, parentFragment, journeyData.overlay, null);

            // The same parent fragment is given both to the new screen and to the push.
            parent.getNavigationStack().pushScreen(screen, parentFragment, 7);

            Webbug.trackEvent("mapflyout-routedetails-pressed");
        }

    }

}
