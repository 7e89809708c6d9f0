/*
 * Inflates the map screen's button overlay and wires the click listeners in the constructor. In
 * bind it hides buttons according to the MapProvider flags and screen state, builds the
 * AR/MAP/LIST toggle from the controller's mode selection, and registers the arrow and dialog
 * listeners. The screen and controller are held only through weak references, and each listener
 * re-reads them and does nothing once they are gone. setMode hides untagged children in LIST and
 * restores their recorded visibilities in MAP. The map-mode button opens a bottom sheet of map
 * modes, which DialogLifecycleListener dismisses on pause while it also removes and re-adds the
 * active layers.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.map.api.MapController;
import app.map.flyout.StationListFlyout;
import app.map.layer.MapProvider;
import app.map.layer.ScaleHolder;
import app.map.layers.model.LayerItem;
import app.map.layers.model.LifecycleItem;
import app.map.listener.CurrentPositionClickListener;
import app.map.listener.MapEventAdapter;
import app.map.listener.MapSelectionListener;
import app.map.live.ActiveLayerController;
import app.map.notification.DismissListener;
import app.map.overlay2.MapModeController;
import app.map.ui.MapSettingsScreen;
import app.ui.BaseFragment;
import app.util.ViewUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.MapSettingsUntabbedScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.ui.view.MultiStateToggleButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultMapContent extends BasicMapContent {
    public View currentPositionButton;
    public View boundingBoxButton;
    public MultiStateToggleButton modeToggle;
    public View listFlyoutButton;
    public View tripSearchButton;
    public View modeButton;
    public ArrowView arrowView;
    /**
     * Null until bind runs, which is why the listeners check it before use.
     */
    public WeakReference<BasicMapScreen> mapScreenRef;
    public WeakReference<MapModeController> mapControllerRef;
    /**
     * Filled when entering LIST and read back when entering MAP, keyed by the child view.
     */
    public Map<View, Integer> hiddenViewVisibilities = new HashMap<>();
    /**
     * Null until the first setMode call, so that first call always proceeds past the equality
     * check.
     */
    public String currentMode;
    /**
     * Created in bind. MapModeClickListener hands it each dialog it opens so the dialog can be
     * dismissed on pause.
     */
    public DialogLifecycleListener mapModeListener;

    public DefaultMapContent(Context context) {
        super(context);
        setClipToPadding(false);

        // Inflating with attach set to true adds the views to this layout, so the findViewById
        // calls below search them. Any id missing from the layout yields null, hence the null
        // checks.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_default_map_content_toggle, this, true);
        modeToggle = findViewById(de.talnolor.common.R.id.button_map_basic_mode);
        modeButton = findViewById(de.talnolor.common.R.id.button_map_mode);
        if (modeButton != null) {
            // Wiring listeners before bind is possible because each one reads the weak references
            // only when clicked.
            modeButton.setOnClickListener(new MapModeClickListener());
        }

        currentPositionButton = findViewById(de.talnolor.common.R.id.button_map_current_position);
        boundingBoxButton = findViewById(de.talnolor.common.R.id.button_map_bounding_box);
        if (boundingBoxButton != null) {
            boundingBoxButton.setOnClickListener(new BoundingBoxClickListener());
        }
        listFlyoutButton = findViewById(de.talnolor.common.R.id.button_map_list_flyout);
        if (listFlyoutButton != null) {
            listFlyoutButton.setOnClickListener(new ListFlyoutClickListener());
        }
        arrowView = findViewById(de.talnolor.common.R.id.view_map_arrow);
        if (arrowView != null) {
            arrowView.setRunning(true);
            // The arrow starts running but stays hidden until ArrowOrientationListener decides to
            // show it.
            arrowView.setVisibility(GONE);
            arrowView.setOnClickListener(new ArrowResetClickListener());
        }
        tripSearchButton = findViewById(de.talnolor.common.R.id.button_map_trip_search);
    }

    @Override
    public void bind(BasicMapScreen mapScreen, MapModeController controller, MapProvider mapProvider) {
        mapScreenRef = new WeakReference<>(mapScreen);
        // arrowView may be null here; ArrowOrientationListener checks for that on each event.
        mapScreen.mapEvents.addListener(new ArrowOrientationListener(controller, arrowView));
        mapControllerRef = new WeakReference<>(controller);

        if (currentPositionButton != null) {
            currentPositionButton.setOnClickListener(new CurrentPositionClickListener(getContext(), mapScreen));
        }
        if (!mapProvider.isMobilityVisible() && currentPositionButton != null) {
            currentPositionButton.setVisibility(View.GONE);
        }

        if (!mapProvider.isLocationVisible() && boundingBoxButton != null) {
            boundingBoxButton.setVisibility(View.GONE);
        }

        // The list flyout button is hidden when zoom is disabled or when the screen does not use a
        // map flyout.
        if ((!mapProvider.isZoomEnabled() || !mapScreen.useMapFlyout) && listFlyoutButton != null) {
            listFlyoutButton.setVisibility(View.GONE);
        }

        View settingsBtn = findViewById(de.talnolor.common.R.id.button_map_settings);
        if (settingsBtn != null) {
            // The settings button gets a listener only when it stays visible.
            if (mapProvider.isScaleBarVisible()) {
                settingsBtn.setOnClickListener(new SettingsClickListener());
            } else {
                settingsBtn.setVisibility(View.GONE);
            }
        }

        BasicMapScreen screen = mapScreenRef != null ? mapScreenRef.get() : null;
        if (screen != null) {
            mapModeListener = new DialogLifecycleListener(screen);
            screen.selectionEvents.addListener(mapModeListener);
        }

        if (modeToggle != null) {
            controller.mapToggle = modeToggle;
            // The three lists are filled in step, so index i of tags, icons and descriptions
            // describes the same segment, in the order AR, MAP, LIST.
            ArrayList<String> tags = new ArrayList<>();
            ArrayList<Integer> icons = new ArrayList<>();
            ArrayList<String> descriptions = new ArrayList<>();
            if (controller.modeSelection.fallbackFirst) {
                tags.add("AR");
                icons.add(R.drawable.haf_ic_ar);
                descriptions.add(controller.context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_chooser_augmented_reality));
            }
            int mapIndex;
            if (controller.modeSelection.hasMapModes()) {
                // mapIndex is MAP's position. Example: with fallbackFirst set and map modes
                // present, the tags are [AR, MAP, ...] and mapIndex is 1. Without AR it is 0, and
                // it also falls back to 0 when there are no map modes.
                mapIndex = icons.size();
                tags.add("MAP");
                icons.add(R.drawable.haf_map_map);
                descriptions.add(controller.context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_chooser_map));
            } else {
                mapIndex = 0;
            }
            if (!controller.modeSelection.systemListModes.isEmpty()) {
                tags.add("LIST");
                icons.add(R.drawable.haf_map_list);
                descriptions.add(controller.context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_chooser_list));
            }
            controller.enableModeToggles(true);
            modeToggle.setIcons(tags, icons, descriptions, new int[]{mapIndex});
            // A toggle with zero or one segment offers no choice, so it is hidden.
            if (icons.size() <= 1) {
                modeToggle.setVisibility(GONE);
            }
        }

        if (this.modeButton != null) {
            BasicMapScreen ms = mapScreenRef != null ? mapScreenRef.get() : null;
            MapModeController mc = mapControllerRef != null ? mapControllerRef.get() : null;
            // The button is shown only if both references are still alive and at least one
            // applies: more than one map mode, a visible live-map button, or a network layer.
            boolean showButton = ms != null && mc != null;
            if (showButton) {
                MapProvider mapProvider1 = ms.mapConfig;
                MapModeController.ModeSelection modeSelection = mc.modeSelection;
                // A null mode selection counts as zero map modes.
                boolean showMapMode = (modeSelection != null ? modeSelection.mapModes.size() : 0) > 1;
                boolean liveMapVisible = ms.isLiveMapButtonVisible();
                boolean networkMapVisible = mapProvider1 != null && mapProvider1.getNetworkLayer() != null;
                showButton = showMapMode || liveMapVisible || networkMapVisible;
            }
            modeButton.setVisibility(showButton ? VISIBLE : GONE);
        }

        if (screen != null) {
            screen.mapViewModel.feedbackController.observeEnabled();
        }

        ViewUtils.setVisibilityOr(tripSearchButton, mapProvider.isPoiVisible(), GONE);
        // The lambda runs after mapScreenRef was assigned above, so only the referenced screen
        // itself can be gone.
        View.OnClickListener listener = v -> {
            BasicMapScreen ms = mapScreenRef.get();
            if (ms != null) {
                ms.onTripSearchButtonClick();
            }
        };
        if (tripSearchButton != null) {
            tripSearchButton.setOnClickListener(listener);
        }
    }

    @Override
    public RelativeLayout asRelativeLayout() {
        return this;
    }

    @Override
    public int getOverlayHeight() {
        // Measures from the top of the button group to the bottom of this view, plus twice the
        // bottom margin. Example: height 800, group top 600, margin 16 gives 232. It returns 0
        // when the group is missing or the layout params carry no margins.
        View buttonsView = findViewById(de.talnolor.common.R.id.group_map_buttons);
        if (buttonsView != null && getLayoutParams() instanceof MarginLayoutParams) {
            return getHeight() - buttonsView.getTop() + 2 * ((MarginLayoutParams) getLayoutParams()).bottomMargin;
        } else {
            return 0;
        }
    }

    /**
     * Depth-first, with each child listed before its descendants. maxDepth 1 returns direct
     * children, and 2 adds grandchildren; values below 1 still return the direct children, because
     * only recursion is gated.
     */
    public static List<View> collectChildViews(ViewGroup parent, int maxDepth) {
        List<View> childViews = new ArrayList<>();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            childViews.add(child);
            if (child instanceof ViewGroup && maxDepth > 1) {
                childViews.addAll(collectChildViews((ViewGroup) child, maxDepth - 1));
            }
        }
        return childViews;
    }

    @Override
    public void setMode(String mode) {
        // equals is called on mode, so mode must not be null. Repeating the current mode does
        // nothing.
        if (mode.equals(currentMode)) {
            return;
        }
        currentMode = mode;
        if ("LIST".equals(mode)) {
            // Clearing first means only the values recorded on the latest entry into LIST are
            // restored later.
            hiddenViewVisibilities.clear();
            for (View view : collectChildViews(this, 2)) {
                hiddenViewVisibilities.put(view, view.getVisibility());
                // Visibility is recorded before this check, so kept views are also restored. Views
                // with a non-String tag, or a String tag containing the mode, stay visible;
                // untagged views are hidden. Example: tag "LIST,MAP" stays, tag "MAP" is hidden.
                if (view.getTag() != null && (!(view.getTag() instanceof String) || ((String) view.getTag()).contains(mode))) {
                    continue;
                }
                view.setVisibility(GONE);
            }
            if (arrowView != null) {
                arrowView.setRunning(false);
            }
        } else if ("MAP".equals(mode)) {
            // Views not recorded on entering LIST keep their current visibility.
            for (View view : collectChildViews(this, 2)) {
                if (hiddenViewVisibilities.containsKey(view)) {
                    view.setVisibility(hiddenViewVisibilities.get(view));
                }
            }
            if (arrowView != null) {
                arrowView.setRunning(true);
            }
        }

        MapModeController mapController = mapControllerRef != null ? mapControllerRef.get() : null;
        // Modes other than LIST and MAP only update currentMode. The toggle is synced only when
        // switching to MAP while map modes exist.
        if (modeToggle != null && "MAP".equals(mode) && mapController != null && mapController.hasMapModes()) {
            modeToggle.setValueByTag(mode);
        }
    }

    /**
     * On each overlay click where rotation or tilt is enabled, the arrow is shown when the
     * element's zoom or min zoom is nonzero, and it is oriented to the negated getZoom(). Example:
     * zoom 30 gives orientation -30. When both are 0, the arrow is hidden.
     */
    public static class ArrowOrientationListener extends MapEventAdapter {
        public final WeakReference<MapModeController> controllerRef;
        public final WeakReference<ArrowView> arrowRef;

        public ArrowOrientationListener(MapModeController controller, ArrowView arrow) {
            controllerRef = new WeakReference<>(controller);
            arrowRef = new WeakReference<>(arrow);
        }

        @Override
        public void onOverlayClick(LayerItem element) {
            MapModeController controller = controllerRef != null ? controllerRef.get() : null;
            ArrowView view = arrowRef != null ? arrowRef.get() : null;
            if (controller != null && (controller.mapView.isRotationEnabled() || controller.mapView.isTiltEnabled()) && view != null) {
                if (element.getZoom() != 0f || element.getMinZoom() != 0f) {
                    view.setVisibility(VISIBLE);
                    view.setOrientation(-element.getZoom());
                } else {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * On PAUSE it removes the active layers and dismisses the last recorded dialog. On RESUME it
     * re-adds the layers but does not reopen the dialog.
     */
    public static class DialogLifecycleListener implements MapSelectionListener {
        public final WeakReference<BasicMapScreen> screenRef;
        public WeakReference<BottomSheetDialog> dialogRef;

        public DialogLifecycleListener(BasicMapScreen mapScreen) {
            screenRef = new WeakReference<>(mapScreen);
        }

        @Override
        public void onItemSelected(LifecycleItem item) {
            BasicMapScreen screen = screenRef != null ? screenRef.get() : null;
            if (screen != null) {
                if (item.event == LifecycleItem.LifecycleEvent.PAUSE) {
                    ActiveLayerController layerController = screen.mapState.layerController;
                    if (layerController != null) {
                        layerController.removeActiveLayers();
                    }

                    BottomSheetDialog dialog = dialogRef != null ? dialogRef.get() : null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (item.event == LifecycleItem.LifecycleEvent.RESUME) {
                    ActiveLayerController layerController = screen.mapState.layerController;
                    if (layerController != null) {
                        layerController.addActiveLayers();
                    }
                }
            }
        }
    }

    /**
     * Builds arrays aligned by index for every map mode. Each name is looked up as a string
     * resource named by the mode's name key and falls back to the raw key when the lookup returns
     * 0. Each description is formatted with the name, a 1-based position and the total, so the
     * second of three modes gets (name, 2, 3). The selection flag is true for the mode equal to
     * the screen's current mode.
     */
    public class MapModeClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            BasicMapScreen screen = mapScreenRef != null ? mapScreenRef.get() : null;
            MapModeController mapController = mapControllerRef != null ? mapControllerRef.get() : null;
            if (screen != null && mapController != null) {
                MapMaterialBottomSheet mapMaterial = new MapMaterialBottomSheet(getContext());
                mapMaterial.mapScreen = screen;

                // Assigned even when the sheet has no toggle, which sets the controller's
                // compactToggle to null.
                mapController.compactToggle = mapMaterial.mapMaterialToggle;
                if (mapMaterial.mapMaterialToggle != null) {
                    if (mapController.modeSelection.hasMapModes()) {
                        int size = mapController.modeSelection.mapModes.size();
                        String[] modeTags = new String[size];
                        String[] modeNames = new String[size];
                        String[] modeMaterialDescriptions = new String[size];
                        boolean[] modeSelection = new boolean[size];
                        for (int i = 0; i < size; i++) {
                            MapMode mapMode = mapController.modeSelection.mapModes.get(i);
                            modeTags[i] = mapMode.getId();
                            int nameRes = mapController.context.getResources().getIdentifier(mapMode.getNameKey(), "string", mapController.context.getApplicationInfo().packageName);
                            modeNames[i] = nameRes != 0 ? mapController.context.getResources().getString(nameRes) : mapMode.getNameKey();
                            modeMaterialDescriptions[i] = mapController.context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_mapmaterial_bottomsheet_suffix, modeNames[i], i + 1, size);
                            modeSelection[i] = mapMode.equals(mapController.mapScreen.mapState.currentMode);
                        }
                        mapMaterial.mapMaterialToggle.setElements(modeTags, modeNames, modeMaterialDescriptions, null, modeSelection);
                        mapController.enableModeToggles(true);
                        if (size <= 1) {
                            mapMaterial.mapMaterialToggle.setVisibility(View.GONE);
                        }
                    }
                }

                BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.HaConTheme_BottomSheetFlyout);
                dialog.setContentView(mapMaterial);
                // Back presses and outside taps do not dismiss the sheet; the close button is
                // wired to dismiss it.
                dialog.setCancelable(false);
                mapMaterial.setOnCloseClickListener(new DismissListener(dialog));

                // getParent() is the sheet container only after setContentView, so this call must
                // come after it.
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) mapMaterial.getParent());
                // Measuring with UNSPECIFIED gives the sheet's natural height, so the peek height
                // shows the whole content.
                mapMaterial.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                bottomSheetBehavior.setPeekHeight(mapMaterial.getMeasuredHeight());

                dialog.show();
                if (mapModeListener != null) {
                    // Only the most recently opened dialog is tracked; an earlier one is no longer
                    // reachable from the listener.
                    mapModeListener.dialogRef = new WeakReference<>(dialog);
                }
            }
        }
    }

    public class ListFlyoutClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            BasicMapScreen screen = mapScreenRef != null ? mapScreenRef.get() : null;
            MapModeController mapController = mapControllerRef != null ? mapControllerRef.get() : null;
            if (screen != null && mapController != null) {
                screen.showFlyoutAnimated(new StationListFlyout(getContext(), screen, mapController), true);
            }
        }
    }

    public class SettingsClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            BasicMapScreen screen = mapScreenRef.get();
            if (screen != null) {
                Webbug.trackEvent("mobilitymap-options-pressed");

                MapController map = screen.mapComponent;
                // With no map component the scale holder starts at zoom 0.
                float zoom = map != null ? map.getZoomLevel() : 0f;
                ScaleHolder scaleHolder = new ScaleHolder(zoom);
                // The untabbed settings screen is used when tracking is enabled; otherwise the
                // navigator-based MapSettingsScreen is used.
                BaseFragment mapSettingsScreen = screen.mapConfig.isTrackingEnabled() ? new MapSettingsUntabbedScreen(screen.getTopScreen(), screen.mapLayers, scaleHolder) : new MapSettingsScreen(screen.getNavigator(), screen.getTopScreen(), screen.mapLayers, scaleHolder);
                screen.getNavigator().pushScreen(mapSettingsScreen, null, 7);
            }
        }
    }

    public class ArrowResetClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            MapModeController mapController = mapControllerRef != null ? mapControllerRef.get() : null;
            if (mapController != null) {
                // Does nothing once the controller has been collected.
                mapController.mapView.resetViewport();
            }
        }
    }

    public class BoundingBoxClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            BasicMapScreen mapScreen = mapScreenRef != null ? mapScreenRef.get() : null;
            if (mapScreen != null) {
                // Does nothing once the screen has been collected.
                mapScreen.zoomToDefault();
            }
        }
    }
}
