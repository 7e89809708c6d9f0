/*
 * Hosts a map whose container slides between a collapsed and an expanded state, and looks up the
 * location under the map center after camera or slide movement, debounced by 300 ms. The expanding
 * flag and any fly or restore animations set before the view exists are kept in fields and handed
 * to the sliding layout in onCreateView. Sliding state and slide listeners are attached in onStart
 * and removed in onStop. Location search results come back through LocationSearchCallback, which
 * selects the location after a short delay. A CameraListener decides whether a camera stop should
 * trigger a center lookup.
 */
package de.talnolor.maps.screen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import app.base.ScreenHost;
import app.ui.BaseFragment;
import de.talnolor.app.MainConfig;
import core.app.maps.CenterLocationLoader;
import app.map.api.MapOptions;
import core.app.maps.events.CameraIdleEvent;
import core.app.maps.events.CameraMoveEvent;
import core.app.maps.events.ItemSelectEvent;
import core.app.maps.events.MapClickEvent;
import app.map.flyout.LocationFlyout;
import app.map.flyout.MapFlyout;
import core.app.maps.listener.MapEventListener;
import core.app.maps.ui.MapTouchInterceptor;
import core.app.ui.SlidingLayout;
import app.ui.animation.AnimatorProvider;
import app.screens.LocationSearchFragment;
import app.location.item.MapFlyoutItem;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.LocationFetcher;
import app.util.BackgroundExecutor;

import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.proxy.location.LifecycleAwareINeedStationCallback;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.RequestScreenMapInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Map screen that can be expanded to full size and collapsed again to a small viewport.
 */
public class ExpandingMapScreen extends BasicMapScreen implements SlidingLayout.SlidingLayoutListener, SlidingLayout.SlideListener, CenterLocationLoader.Listener {

    /**
     * Main-thread handler used only to debounce centerUpdate; scheduleCenterLookup removes any
     * queued run before posting a new one, so at most one lookup is waiting at a time.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final CenterUpdateRunnable centerUpdate = new CenterUpdateRunnable();
    /**
     * When true, the minimize container's visibility and accessibility follow AppUtils.enabled and
     * the sliding state; when false the container is left untouched.
     */
    public final boolean fullscreen;
    public RequestScreenMapInputLayout mapInputLayout;
    public View minimizeContainer;
    /**
     * Flag passed to the input layout to enable the expanding feature.
     */
    public boolean expandingEnabled = true;
    /**
     * Fly animations kept until the input layout is available.
     */
    public final List<AnimatorProvider> pendingFlyFrom = new ArrayList<>();
    /**
     * Parallel to pendingFlyFrom: entry i of both lists forms one pair, and onCreateView reads
     * both with the same index, so they must always grow and be cleared together.
     */
    public final List<AnimatorProvider> pendingFlyTo = new ArrayList<>();
    /**
     * Restore animations kept until the input layout is available.
     */
    public final List<AnimatorProvider> pendingRestoreFrom = new ArrayList<>();
    /**
     * Parallel to pendingRestoreFrom in the same way: both lists are indexed together, so their
     * sizes must stay equal.
     */
    public final List<AnimatorProvider> pendingRestoreTo = new ArrayList<>();
    public final Set<GestureDetector> gestureDetectors = new HashSet<>();
    public final CenterLocationLoader centerLoader = new CenterLocationLoader(this);
    public final CameraListener cameraListener = new CameraListener();
    public SimpleMenuAction searchAction;
    /**
     * collapse the map when the flyout is closed
     */
    public boolean collapseOnFlyoutClose = false;
    /**
     * the map is displayed with a crosshair
     */
    public boolean crosshairEnabled = true;

    /**
     * Camera events reach cameraListener from construction on, because it is registered with
     * mapEvents here. The search menu action is created when AppUtils.enabled is set, or for a
     * non-fullscreen map that asked for it; e.g. fullscreen true with withSearchAction true and
     * AppUtils.enabled off creates no action.
     */
    public ExpandingMapScreen(String mapTag, ScreenHost appContext, BaseFragment predecessor, boolean fullscreen, boolean withSearchAction) {
        super(mapTag, appContext, predecessor);
        this.fullscreen = fullscreen;
        centerLoader.listener = this;
        mapEvents.addListener(cameraListener);

        if (AppUtils.enabled || (!fullscreen && withSearchAction)) {
            searchAction = addMenuActionWithIcon(de.talnolor.common.R.string.haf_action_location_search, de.talnolor.android.R.drawable.haf_action_search,
                    0, this::openLocationSearch);
        }
        menuOptions.restoreEntries = false;
    }

    /**
     * Empties both the buffered pairs and the pairs already handed to the sliding layout, so
     * afterwards neither place holds any fly or restore animation.
     */
    public void clearPendingAnimations() {
        pendingFlyTo.clear();
        pendingFlyFrom.clear();
        pendingRestoreTo.clear();
        pendingRestoreFrom.clear();
        if (mapInputLayout != null) {
            SlidingLayout slidingLayout = mapInputLayout.slidingLayout;
            slidingLayout.flyFromAnimations.clear();
            slidingLayout.flyToAnimations.clear();
            slidingLayout.restoreFromAnimations.clear();
            slidingLayout.restoreToAnimations.clear();
        }
    }

    /**
     * Lets the map be expanded, also through its input layout once that exists.
     */
    public void setupExpanding() {
        // Setting the flag matters even without a layout, because onCreateView passes it on once
        // the layout is found.
        expandingEnabled = true;
        if (mapInputLayout != null) {
            mapInputLayout.setExpandingEnabled(true);
        }
    }

    /**
     * Returns false while no input layout is known. onCreateView calls it before looking up
     * mapInputLayout, so on a first inflation the minimize container starts hidden from
     * accessibility.
     */
    public boolean isExpanded() {
        return mapInputLayout != null && (mapInputLayout.slidingLayout.state == 2);
    }

    /**
     * Apply config parameters
     */
    public void applyConfig() {
        // The crosshair is on unless EXPANDING_MAP_WITH_CROSSHAIR is set to false. The center
        // marker is only updated once mapInputLayout was found.
        crosshairEnabled = MainConfig.instance.settings.getBoolean("EXPANDING_MAP_WITH_CROSSHAIR", true);
        if (mapInputLayout != null) {
            mapInputLayout.setDisableCenterMarker(!crosshairEnabled);
        }
    }

    /**
     * Builds a location search for the current screen (or the root) with a LocationSearchCallback
     * bound to this screen's lifecycle; SearchClickListener repeats the same steps for the search
     * button.
     */
    public final void openLocationSearch() {
        BaseFragment request = getNavigator().getScreenOrRoot(true);
        final LocationSearchFragment locationSearch = new LocationSearchFragment.LocationSearchBuilder(requireContext(), request, new LocationSearchCallback(request, getLifecycle())).build();

        getNavigator().pushScreen(locationSearch, null, 7);
    }

    /**
     * Registers itself as an observer of the lifecycle it is given and keeps the screen to return
     * to after a location is chosen.
     */
    public class LocationSearchCallback extends LifecycleAwareINeedStationCallback {

        public final BaseFragment searchRequest;

        public LocationSearchCallback(BaseFragment searchRequest, Lifecycle lifecycle) {
            this.searchRequest = searchRequest;
            this.lifecycle = lifecycle;
            lifecycle.addObserver(this);
        }

        @Override
        public void selectLocation(Location location, int i) {
            // Rebinds to the outer screen's lifecycle before delegating, so a later deliverStation
            // removes the observer from that lifecycle.
            Lifecycle lifecycle = ExpandingMapScreen.this.getLifecycle();
            this.lifecycle = lifecycle;
            lifecycle.addObserver(this);
            super.selectLocation(location, i);

            // Navigation back to the requesting screen is run on the main thread through
            // AppUtils.runOnMainThread.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getNavigator().pushScreen(searchRequest, searchRequest, 9);
                }
            });
        }

        @Override
        public void deliverStation(Location location, int i) {
            // A null location is ignored and the observer stays registered.
            if (location != null) {
                // locations of type 98 are resolved in the background first
                if (location.getType() == Location.TYP_CURRENT_POS) {
                    // The task gets this callback, so the resolved location comes back through
                    // deliverStation with a type other than 98 and takes the else branch.
                    BackgroundExecutor.executor.execute(new LocationFetcher(screenContext.getMapDialogs(), screenContext.getSettings(), null, this, 0));
                } else {
                    // Makes the next onCameraIdle skip its center lookup, so the camera move
                    // caused by this selection is not followed by a lookup of the point under the
                    // crosshair.
                    cameraListener.ignoreNextMove = true;
                    if (mapInputLayout != null) {
                        mapInputLayout.setHideCenterMarker(true);
                    }
                    // The selection is posted on rootView with a 350 ms delay instead of running
                    // directly.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ExpandingMapScreen.this.selectLocation(location, true);
                        }
                    }, 350);
                    // Only this branch unregisters the observer; the current-position branch keeps
                    // it so the fetched result can still come back here.
                    Lifecycle life = this.lifecycle;
                    if (life != null) {
                        life.removeObserver(this);
                    }
                }
            }
        }
    }

    /**
     * Reads center and zoom before the padding changes, then reapplies them. A center whose
     * latitude or longitude is exactly 0 in E6 units counts as no center; e.g. (52000000, 0) is
     * not restored.
     */
    public void updateMapPaddingTop(int i) {
        GeoPoint center = mapComponent.getCenter();
        final float zoom = mapComponent.getZoomLevel();
        super.setMapPaddingTop(i);
        // move back to the previous center and zoom after the padding changed
        if (center != null && center.getLatitudeE6() != 0 && center.getLongitudeE6() != 0) {
            final MapOptions update = new MapOptions();
            update.boundingPoints = new GeoPoint[]{center};
            update.setZoomLevel(zoom);
            applyMapUpdate(update);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a screen that created the search action refreshes its menu on attach.
        if (searchAction != null) {
            updateMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        //inflate default map screen first
        View mapScreenView = super.onCreateView(inflater, group, savedInstanceState);
        if (mapScreenView != null) {
            minimizeContainer = mapScreenView.findViewById(de.talnolor.common.R.id.container_minimize_map);

            // In fullscreen the container is hidden when AppUtils.enabled is set and kept from
            // accessibility until the map is expanded; onSlide later switches the accessibility
            // flag.
            if (minimizeContainer != null && fullscreen) {
                minimizeContainer.setVisibility(AppUtils.enabled ? View.GONE : View.VISIBLE);
                minimizeContainer.setImportantForAccessibility(isExpanded() ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                        : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            View button_collapse_map = mapScreenView.findViewById(de.talnolor.common.R.id.button_minimize_map);
            if (button_collapse_map != null) {
                button_collapse_map.setVisibility(View.VISIBLE);
                button_collapse_map.setOnClickListener(new CollapseClickListener());
                if (button_collapse_map instanceof ImageView) {
                    ((ImageView) button_collapse_map).setColorFilter(ContextCompat.getColor(getContext(), de.talnolor.common.R.color.haf_request_map_icon_collapse), PorterDuff.Mode.SRC_IN);
                }
            }

            // The touch interceptor goes on the collapse button when it exists, otherwise on the
            // minimize container, never on both.
            if (button_collapse_map != null) {
                button_collapse_map.setOnTouchListener(new MapTouchInterceptor(this));
            } else if (minimizeContainer != null) {
                minimizeContainer.setOnTouchListener(new MapTouchInterceptor(this));
            }

            View mapContainer = mapScreenView.findViewById(de.talnolor.common.R.id.frag_map_container);
            // mapInputLayout is only assigned when the container is a RequestScreenMapInputLayout;
            // otherwise it keeps its previous value and the features behind the null checks are
            // skipped.
            if (mapContainer instanceof RequestScreenMapInputLayout) {
                mapInputLayout = (RequestScreenMapInputLayout) mapContainer;
            }

            if (mapInputLayout != null) {
                mapInputLayout.setExpandingEnabled(expandingEnabled);
                mapInputLayout.setMapScreen(this);
                mapInputLayout.setVisibility(View.VISIBLE);
                // hand over the animations collected before the layout was available
                for (int i = 0; i < pendingFlyFrom.size(); i++) {
                    // Reads pendingFlyTo with the same index, which relies on both buffered lists
                    // having equal size.
                    SlidingLayout slidingLayout = mapInputLayout.slidingLayout;
                    slidingLayout.flyFromAnimations.add(pendingFlyFrom.get(i));
                    slidingLayout.flyToAnimations.add(pendingFlyTo.get(i));
                }
                pendingFlyFrom.clear();
                pendingFlyTo.clear();

                for (int i = 0; i < pendingRestoreFrom.size(); i++) {
                    SlidingLayout slidingLayout = mapInputLayout.slidingLayout;
                    slidingLayout.restoreFromAnimations.add(pendingRestoreFrom.get(i));
                    slidingLayout.restoreToAnimations.add(pendingRestoreTo.get(i));
                }
                pendingRestoreFrom.clear();
                pendingRestoreTo.clear();
                // mapInputLayout is set here, so addRestoreAnimation hands this pair straight to
                // the sliding layout instead of buffering it.
                if (minimizeContainer != null) {
                    addRestoreAnimation(new ExitAnimation(minimizeContainer), new EnterAnimation(minimizeContainer));
                }
            }
            // apply config options
            applyConfig();

            View modeSelectionButton = mapScreenView.findViewById(de.talnolor.common.R.id.view_map_fastselector);
            if (!AppUtils.enabled && modeSelectionButton != null) {
                modeSelectionButton.setTag("T|left|top");
                // The fast selector only gets a restore pair when AppUtils.enabled is off.
                addRestoreAnimation(new ExitAnimation(modeSelectionButton), new EnterAnimation(modeSelectionButton));
            }

            ImageButton btnSearch = (ImageButton) mapScreenView.findViewById(de.talnolor.common.R.id.button_search);
            if (btnSearch != null) {
                btnSearch.setOnClickListener(new SearchClickListener());
                ImageUtils.flattenImage(btnSearch);
            }
        }

        return mapScreenView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapInputLayout != null) {
            // Paired with the removal in onStop, so state and slide callbacks only arrive between
            // onStart and onStop.
            mapInputLayout.slidingLayout.stateListeners.add(this);
            mapInputLayout.slidingLayout.slideListeners.add(this);
            int currentSlidingState = mapInputLayout.slidingLayout.state;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapInputLayout != null) {
            mapInputLayout.slidingLayout.stateListeners.remove(this);
            mapInputLayout.slidingLayout.slideListeners.remove(this);
        }
    }

    @Override
    public void showFlyout(MapFlyout mapFlyoutItem, boolean animated) {
        super.showFlyout(mapFlyoutItem, animated);
        // A null flyout, meaning the flyout is closed, collapses the map only when
        // collapseOnFlyoutClose is set.
        if (mapFlyoutItem == null) {
            if (collapseOnFlyoutClose) {
                setExpanded(false);
            }
        }
    }

    @Override
    public void onSlide(int slidingState) {
        // Each change to state 1 or 2 reports a usage event; in fullscreen, state 2 exposes the
        // minimize container to accessibility and state 1 hides it with its descendants. Other
        // states are ignored.
        switch (slidingState) {
            case 1:
                Webbug.trackEvent("expandablemap-used");
                if (minimizeContainer != null && fullscreen) {
                    minimizeContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
                break;
            case 2:
                Webbug.trackEvent("expandablemap-used");
                if (minimizeContainer != null && fullscreen) {
                    minimizeContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
                break;
        }
    }

    @Override
    public void onSlide(int state, float offset, float targetOffset) {
        // In state 2 the center marker is refreshed on each slide step, and a lookup is scheduled
        // only when both offsets are within 20 and no flyout is shown; e.g. offset 12 with target
        // 0 schedules one, offset 25 does not. Repeated calls within 300 ms end in a single
        // lookup.
        if (state == 2) {
            mapInputLayout.updateCenterMarker();
            if (Math.abs(offset) <= 20f
                    && Math.abs(targetOffset) <= 20f
                    && getCurrentFlyout() == null
                    && crosshairEnabled
                    && mapComponent.getCenter() != null) {
                scheduleCenterLookup(mapComponent.getCenter());
            }
        }
    }

    /**
     * Shows a flyout for the location unless the map is collapsed or the selection is locked.
     *
     * @param location the location to show
     * @param pick     whether the map is focused on the location and the center marker hidden
     */
    public void pickLocation(Location location, boolean pick) {
        // Both target and current state are checked, so a layout that is still moving toward state
        // 1 already refuses the pick.
        if (mapInputLayout.slidingLayout.targetState == 1) {
            return;
        }
        if (mapInputLayout.slidingLayout.state == 1) {
            return;
        }
        if (selectionState.isLocked()) {
            return;
        }
        if (pick) {
            mapInputLayout.setHideCenterMarker(true);
            focusLocation(location);
        }
        LocationFlyout flyoutItem = new LocationFlyout(screenContext, location, this, 0);

        // Without pick, the header icon is replaced by the target picker drawable and the header
        // view is refreshed with the view model.
        if (!pick) {
            MapFlyoutItem mapFlyoutItemViewModel = flyoutItem.viewModel;
            if (mapFlyoutItemViewModel != null) {
                mapFlyoutItemViewModel.icon = ContextCompat.getDrawable(flyoutItem.context, de.talnolor.android.R.drawable.haf_ic_target_picker_normal);
                flyoutItem.headerView.setViewModel(flyoutItem.viewModel);
            }
        }
        // Calls the base showFlyout directly, bypassing this class's override and its collapse
        // check.
        super.showFlyout(flyoutItem, false);
    }

    public class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BaseFragment request = getNavigator().getScreenOrRoot(true);
            final LocationSearchFragment locationSearch = new LocationSearchFragment.LocationSearchBuilder(requireContext(), request, new LocationSearchCallback(request, getLifecycle())).build();

            getNavigator().pushScreen(locationSearch, null, 7);
        }
    }

    /**
     * Hides the flyout before collapsing the layout.
     */
    public class CollapseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideFlyout();
            mapInputLayout.collapse();
        }
    }


    /**
     * Animates translationY from its value when createAnimator is called back to 0, with the
     * duration taken from a resource.
     */
    public class EnterAnimation implements AnimatorProvider {

        public final View view;

        public EnterAnimation(View v) {
            view = v;
        }

        @Override
        public Animator createAnimator() {
            float oldTranslation = view.getTranslationY();
            return ObjectAnimator.ofFloat(view, "translationY", oldTranslation, 0)
                    .setDuration(getContext().getResources().getInteger(de.talnolor.android.R.integer.haf_duration_request_restore_enter));
        }
    }

    public class ExitAnimation implements AnimatorProvider {

        public final View view;

        public ExitAnimation(View v) {
            view = v;
        }

        @Override
        public Animator createAnimator() {
            float oldTranslation = view.getTranslationY();
            // Moves the view up by its bottom coordinate; e.g. translation 0 and bottom 120
            // animate to -120, so the view's bottom edge ends at its parent's top edge.
            float newTranslation = oldTranslation - view.getBottom();
            return ObjectAnimator.ofFloat(view, "translationY", oldTranslation, newTranslation)
                    .setDuration(getContext().getResources().getInteger(de.talnolor.android.R.integer.haf_duration_request_restore_exit));
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        super.setMapPadding(left, top, right, bottom);
        if (AppUtils.enabled && mapInputLayout != null) {
            mapInputLayout.setMarkerOffsetHorizontal((left - right) / 2);
            mapInputLayout.setMarkerOffsetVertical((top - bottom) / 2);
        }
    }

    @Override
    public void selectLocation(Location location, boolean drop) {
        // Every selection asks the map to expand, including the delayed one from
        // LocationSearchCallback.
        super.selectLocation(location, drop);
        setExpanded(true);
    }

    /**
     * Expands or collapses the sliding map layout.
     */
    public void setExpanded(boolean expand) {
        // Expanding sets state 2 and applies it; collapsing goes through collapse unless the state
        // is already 1. Without an input layout neither happens.
        if (expand) {
            if (mapInputLayout != null && mapInputLayout.slidingLayout.state != 2) {
                mapInputLayout.slidingLayout.setState(2);
                mapInputLayout.slidingLayout.applyState(true);
            }
        } else if (mapInputLayout != null && mapInputLayout.slidingLayout.state != 1) {
            mapInputLayout.collapse();
        }
    }

    public final synchronized void scheduleCenterLookup(final GeoPoint center) {
        // The queued run is removed even when the selection is locked, so a lock also cancels a
        // waiting lookup.
        handler.removeCallbacks(centerUpdate);
        if (!selectionState.isLocked()) {
            centerUpdate.setPoint(center);
            handler.postDelayed(centerUpdate, 300);
        }
    }

    /**
     * A single instance is reused; each scheduling overwrites point, so a run loads the center
     * that was set last.
     */
    public class CenterUpdateRunnable implements Runnable {
        public GeoPoint point;

        public final synchronized void setPoint(GeoPoint geo) {
            point = geo;
        }

        @Override
        public void run() {
            ExpandingMapScreen.this.centerLoader.load(point);
        }
    }


    public class CameraListener extends MapEventListener {

        /**
         * Center and zoom of the last idle event that scheduled a lookup, used to skip a second
         * lookup for an unchanged camera.
         */
        public GeoPoint lastCenter;
        public float lastZoom;
        public boolean ignoreNextMove = false;

        @Override
        public void onItemSelected(ItemSelectEvent item) {
            // Cancels any running center lookup and hides the center marker while an item is
            // selected.
            centerLoader.cancel();
            if (mapInputLayout != null) {
                mapInputLayout.setHideCenterMarker(true);
            }
        }

        @Override
        public void onCameraMoveStarted(CameraMoveEvent event) {
            mapInputLayout.setHideCenterMarker(true);
        }

        @Override
        public void onCameraIdle(CameraIdleEvent crosshair) {
            // A lookup needs the crosshair, expanding, no ignore flag, state 2 with no move toward
            // 1, a camera different from the last lookup, and no selected item. After
            // deliverStation sets ignoreNextMove, the next idle fails here and only refreshes the
            // marker.
            boolean isDrag = (crosshairEnabled && expandingEnabled
                    && !ignoreNextMove
                    && mapInputLayout != null
                    && mapInputLayout.slidingLayout.state == 2
                    && mapInputLayout.slidingLayout.targetState != 1
                    && !(crosshair.getCenter().equals(lastCenter) && crosshair.getZoom() == lastZoom)
                    && selectionState.selected == null);

            if (isDrag) {
                // Updated only when a lookup is scheduled, so the comparison is against the last
                // lookup and not the last idle event.
                lastCenter = crosshair.getCenter();
                lastZoom = crosshair.getZoom();
                ExpandingMapScreen.this.scheduleCenterLookup(lastCenter);
            } else if (mapInputLayout != null) {
                mapInputLayout.updateCenterMarker();
            }
            // Reset on every idle event, so ignoreNextMove suppresses exactly one lookup.
            ignoreNextMove = false;
        }

        @Override
        public void onMapClick(MapClickEvent item) {
            centerLoader.cancel();
        }
    }

    /**
     * Goes to the sliding layout when it exists, otherwise into the pending lists, which
     * onCreateView later hands over; addRestoreAnimation works the same way.
     */
    public void addFlyAnimation(AnimatorProvider from, AnimatorProvider to) {
        if (mapInputLayout != null) {
            SlidingLayout slidingLayout = mapInputLayout.slidingLayout;
            slidingLayout.flyFromAnimations.add(from);
            slidingLayout.flyToAnimations.add(to);
        } else {
            pendingFlyFrom.add(from);
            pendingFlyTo.add(to);
        }
    }

    public void addRestoreAnimation(AnimatorProvider from, AnimatorProvider to) {
        if (mapInputLayout != null) {
            SlidingLayout slidingLayout = mapInputLayout.slidingLayout;
            slidingLayout.restoreFromAnimations.add(from);
            slidingLayout.restoreToAnimations.add(to);
        } else {
            pendingRestoreFrom.add(from);
            pendingRestoreTo.add(to);
        }
    }

}
