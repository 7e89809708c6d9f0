/*
 * Builds and runs the trip-planner request screen. The constructor registers menu actions and
 * queues creation of the view model and TripPlannerController. onCreateView picks a root layout
 * from settings and display height, then wires the header, quick-input tabs, drop-down header,
 * review view and optional map to those two objects. presenter and viewModel only exist once that
 * queued callback has run, so refresh, applyPlannerState and setResultListener defer their work
 * through runWhenAttached while presenter is null. A non-null resultListener switches the screen
 * into embedded mode, which turns off tracking, the tooltip, favorites and the expanding map, and
 * forces the drop-down open. The lifecycle hooks save quick-input tabs, detach listeners and
 * re-arm quickInputPending.
 */
package app.connection.details2;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import app.base.AppConfig;
import app.base.HomeLocationNavigator;
import app.permission.PermissionResultCallback;
import app.privania.SearchSource;
import app.push.Stop;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.location.input.LocationCallback;
import app.location.input.LocationRequestHandler;
import app.map.MapPickerController;
import app.format.UiHelpers;
import app.request.profile.ProfileStorage;
import app.core.ui.RssTabItem;
import app.ui.animation.AnimatorProvider;
import app.draganddrop.DragAndDropUpdater;
import ralnevik.edit.ItemClickHandler;
import app.tripplanner.search.TripPlannerController;
import app.ui.request.viewmodel.RequestOptionsViewModel;
import app.ui.selection.RalneVikHandler;
import c.a.state.AppStateHolder;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.ui.BaseFragment;
import app.ui.MenuActionBase;
import app.util.AppUtils;
import app.util.ViewUtils;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.ExpandingMapScreen;
import de.talnolor.reviews.view.EllaLixView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.planner.view.ConnectionQuickInputPanel;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import de.talnolor.ui.ralnevik.view.RalneVikView;
import de.talnolor.ui.view.DragableLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ConnectionRequestFragment extends BaseFragment implements SearchSource {
    /**
     * Static, so the expanded/collapsed choice is shared by every instance in the process. It
     * starts from the setting (default true) and is flipped by DropDownClickListener, so a new
     * instance opens the way the user last left it.
     */
    public static boolean dropDownInitExpand =
            AppConfig.instance.settings.getBoolean("CONNECTION_REQUEST_DROP_DOWN_INIT_EXPAND", true);

    public DragAndDropLayout dragAndDropLayout;
    public DragableLinearLayout dragableLayout;
    public RalneVikView ralneVikView;
    public RequestOptionsViewModel viewModel;
    public TripPlannerController presenter;
    /**
     * Read in onCreateView to choose between the combined-departure and stored-tabs setups of the
     * quick input panel; the code shown never sets it to true.
     */
    public boolean combinedDeparture = false;
    public boolean compactStyle;
    public boolean darkStyle;

    public PermissionResultCallback permissionListener;

    public MenuActionBase takeMeHomeItem;
    public MenuActionBase clearInputItem;
    public MenuActionBase optionsItem;
    public MenuActionBase myTrainItem;

    /**
     * Null means the standalone planner; non-null means embedded next to a result list.
     * onCreateView, createTooltipInfo and markResumed all branch on it.
     */
    public CombinedResultScreen resultListener;
    public boolean favoritesHidden;

    public ImageView dropDownHandle;

    public ConnectionQuickInputPanel quickInputPanel;
    /**
     * Captured from the panel in onDestroyView and passed back to setupWithStoredTabs on the next
     * onCreateView, so the tab setup survives view recreation.
     */
    public List<RssTabItem> savedTabs;
    /**
     * True while the quick input tabs are hidden and waiting to be shown by markResumed.
     * onCreateView and onStop set it; markResumed clears it.
     */
    public boolean quickInputPending = true;
    public ViewGroup rootView;

    public ExpandingMapScreen mapScreen;

    /**
     * Computed in onCreateView; when true, selecting the "map" tab opens the map uncollapsed
     * through showExpandingMap(false).
     */
    public boolean expandingMapEnabled;
    /**
     * Tracks whether onMapSlide has added the map screen; mapPlaceholder is shown exactly when
     * this is false.
     */
    public boolean mapVisible;
    public View mapPlaceholder;

    /**
     * Written by MapExpandAnimator when an animation starts, so it reflects the target state, not
     * the finished one.
     */
    public boolean collapsed;
    /**
     * Target translationY of the expand animation in MapExpandAnimator; it is not assigned in this
     * class.
     */
    public float expandedTranslationY;
    /**
     * Kept so a later onCreateView or onDestroyView can remove the same listener instead of
     * stacking another one.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public ConnectionRequestFragment() {
        // Uses the app-wide search trigger as the default.
        this(AppConfig.instance.getSearchTrigger());
    }

    public ConnectionRequestFragment(MainConfig.SearchTrigger searchTrigger) {
        // Deferred because requireContext and requireActivity throw before the fragment is
        // attached. Until this runs, viewModel and presenter are null.
        runWhenAttached(() -> {
            viewModel = new RequestOptionsViewModel(requireContext(), null, 2);
            presenter = new TripPlannerController(viewModel, this, searchTrigger, requireActivity(),
                    getNavigator(), this, null, 64);
        });
        compactStyle = AppConfig.instance.settings.getBoolean("REQUEST_COMPACT_STYLE", false);
        darkStyle = AppConfig.instance.settings.getBoolean("COMPACT_STYLE_DARK", true);
        permissionListener = new LocationPermissionListener();

        // Back handling for this screen goes to onBackPressed.
        pendingAction = this::onBackPressed;
        requestMenuSetup();

        // Optional "take me home" action that opens the home-location selection.
        if (AppConfig.instance.isGisAndBringMeHomeAvailable()) {
            takeMeHomeItem = addMenuAction(de.talnolor.common.R.string.haf_action_take_me_home, 5,
                    () -> new HomeLocationNavigator(requireContext(), getNavigator(), this).showHomeSelection())
                    .setShowAsActionIfRoom(false);
        }

        // With RESET_INPUT_COMPLETE true, clearInput replaces the whole request. Otherwise
        // resetInput keeps the current request and only empties its two locations.
        if (AppConfig.instance.settings.getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.instance.settings.getBoolean("RESET_INPUT_COMPLETE", true)) {
                clearInputItem = addMenuAction(de.talnolor.common.R.string.haf_action_clear_input, 20,
                        this::clearInput).setShowAsActionIfRoom(false);
            } else {
                clearInputItem = addMenuAction(de.talnolor.common.R.string.haf_action_clear_input, 20,
                        this::resetInput).setShowAsActionIfRoom(false);
            }
        }

        // The options action only exists when the options are not already shown inside the screen.
        if (!AppConfig.instance.settings.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            optionsItem = addMenuActionWithIcon(de.talnolor.common.R.string.haf_options, de.talnolor.android.R.drawable.haf_action_settings,
                    0, new PagerUpdateRunnable(this));
        }

        // Added here, but refresh keeps its visibility tied to whether a stored train exists.
        if (AppConfig.instance.settings.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", false)){
            myTrainItem = addMenuAction(de.talnolor.common.R.string.haf_action_my_train_as_departure, 0,
                    this::useMyTrainAsDeparture).setShowAsActionIfRoom(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title is set on attach, so it is in place before the view is built.
        setTitleRes(de.talnolor.common.R.string.haf_nav_title_planner);
    }

    public final void onBackPressed() {
        // Back is handled in priority order: first collapse an expanded map, then end a running
        // search (searchTask non-null), and only otherwise hand navigation to the navigator.
        if (mapScreen != null && mapScreen.isExpanded()) {
            mapScreen.setExpanded(false);
        } else if (presenter != null && presenter.searchTask != null) {
            presenter.notifyFinished();
        } else {
            getNavigator().pushScreen(null, this, 9);
        }
    }

    public final void clearInput() {
        // Also drops the active options profile when profiles are enabled, so the empty request is
        // not refilled from a profile.
        if (MainConfig.instance.isConnOptionsProfilesEnabled()) {
            UiHelpers.getProfileStore().setActiveProfile(null);
        }
        // A brand-new request with all three arguments null, which discards every option as well
        // as the locations.
        presenter.setRequest(new JourneyRequest(null, null, null));
        if (resultListener != null) {
            // In embedded mode the result list is told to go back, since its results no longer
            // match the input.
            resultListener.handleBack();
        }
    }

    public final void resetInput() {
        // Mutates the live request from requestHolder in place and sets it again. This keeps times
        // and options and clears only start and target.
        JourneyRequest request = presenter.requestHolder.getResult();
        request.startLocation = null;
        request.target = null;
        presenter.setRequest(request);
        if (resultListener != null) {
            resultListener.handleBack();
        }
    }

    public final void useMyTrainAsDeparture() {
        // Does nothing when no train is stored. Otherwise the start is the location of stop 0 on
        // the stored train's platform, and the Stop itself is kept as request and reference stop.
        Stop stop = AppStateHolder.store;
        if (stop == null) {
            return;
        }
        JourneyRequest request = new JourneyRequest(stop.getPlatform().getStop(0).getLocation(),
                null, null);
        request.request = stop;
        request.referenceStop = stop.getPlatform().getStop(0);
        // Publishing through ConnectionRequestManager also fires the liveRequest observer
        // registered in onCreateView, which refreshes the view model.
        ConnectionRequestManager.setRequest(request);
        // 200 is passed on to the presenter as the next location field.
        refresh(200);
    }


    @Override
    public void onMapScreenAttached(BasicMapScreen mapScreen) {
        // With the expanding map, the screen's own location selection is cleared here;
        // handleMapScreen installs the real one.
        if (AppConfig.instance.isExpandingMapEnabled()) {
            mapScreen.setLocationSelectionListener(null, 100, 200);
        }
    }

    @Override
    public boolean handleMapScreen(BasicMapScreen mapScreen) {
        // Without the expanding map, map points are applied on the main thread. With it, a picked
        // map location is routed into the presenter's results controller.
        if (!AppConfig.instance.isExpandingMapEnabled()) {
            AppUtils.runOnMainThread(new MapPointsRunnable(this, mapScreen));
        } else {
            mapScreen.setLocationSelectionListener(new LocationCallback() {
                @Override
                public void selectLocation(Location location, int type) {
                    LocationRequestHandler
                            requestHandler = presenter.resultsController;
                    // busy brackets the call so the handler can tell a map pick from typed input.
                    // If selectLocation throws, busy stays true.
                    requestHandler.busy = true;
                    requestHandler.selectLocation(location, type);
                    presenter.resultsController.busy = false;
                }
            }, 100, 200);
        }
        // Always reports the map screen as handled.
        return true;
    }

    @Override
    public TrmState createTooltipInfo() {
        // Tooltip info is only produced for the standalone planner; embedded mode returns null.
        return (resultListener == null) ? new TrmState(TrmScreen.CONNECTION_REQUEST) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes;

        // Same three conditions as mapBasedPlanner below, but with the expanding-map setting.
        // Embedded mode or AppUtils.enabled disables both.
        expandingMapEnabled = !AppUtils.enabled
                && resultListener == null
                && AppConfig.instance.isExpandingMapEnabled();

        boolean mapBasedPlanner =
                AppConfig.instance.settings.getBoolean("MAP_BASED_PLANNER", false)
                        && resultListener == null
                        && !AppUtils.enabled;

        // Layout choice: map-based root first, then the expanding map. Otherwise the screen is
        // non-scrolling when MAP_BASED_PLANNER is set but blocked by the conditions above, or when
        // the display is at least the threshold height. For example, a display height of 1920
        // against a threshold of 1200 gives non-scrolling; 1000 gives scrolling.
        if (mapBasedPlanner) {
            layoutRes = de.talnolor.android.R.layout.haf_request_screen_root_map_based;
        } else if(expandingMapEnabled) {
            layoutRes = de.talnolor.android.R.layout.haf_request_screen_root_expanding_map;
        } else {
            // Use the scrolling root on smaller devices
            Resources resources = getResources();
            if (AppConfig.instance.settings.getBoolean("MAP_BASED_PLANNER", false)
                    || (resources.getDisplayMetrics().heightPixels >= resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_connection_request_scrolling_height_threshold))){
                layoutRes = de.talnolor.android.R.layout.haf_root_layout_non_scrolling;
            } else {
                layoutRes = de.talnolor.android.R.layout.haf_root_layout_scrolling;
            }
        }

        // Inflated without attaching; the screen content then goes into the inner view with id
        // container.
        rootView = (ViewGroup) inflater.inflate(layoutRes, container, false);
        ViewGroup innerContainer = rootView.findViewById(de.talnolor.common.R.id.container);

        // The compact style is applied to the context theme before inflating, so the compact
        // layout resolves its attributes against it; force=true overrides existing values.
        if (compactStyle) {
            requireContext().getTheme().applyStyle(darkStyle
                    ? de.talnolor.android.R.style.HaConTheme_DarkCompactStyle
                    : de.talnolor.android.R.style.HaConTheme_LightCompactStyle, true);
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request_compact, innerContainer, true);
        } else {
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request, innerContainer, true);
        }

        dragAndDropLayout = rootView.findViewById(de.talnolor.common.R.id.drag_and_drop_container);
        ConnectionRequestHeaderView headerView = rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        // The header uses viewModel and presenter directly, so both must already exist when the
        // view is built.
        headerView.setViewModel(viewModel, this);
        headerView.setActions(presenter);
        // The loading indicator is only used in standalone mode.
        viewModel.loadingVisible.setValue(resultListener == null);

        if (dragAndDropLayout != null) {
            // The drop listener is cleared again in onDestroyView.
            dragAndDropLayout.setDragAndDropEventListener(new LocationSelectedCallback(this));
        }

        // && binds tighter than ||. The bar shows when the feature is on and either standalone
        // with the bar positioned ABOVE, or embedded with RALNEVIK_BAR_IN_UNIFIED_PLANNER set.
        boolean showRalneVikBar = AppConfig.instance.isRalneVikEnabled() &&
                (resultListener == null && AppConfig.instance.getRalneVikBarPosition() == MainConfig.RalneVikBarPosition.ABOVE ||
                resultListener != null && AppConfig.instance.settings.getBoolean("RALNEVIK_BAR_IN_UNIFIED_PLANNER", false));

        // Init TMT widget
        ralneVikView = rootView.findViewById(de.talnolor.common.R.id.list_take_me_there);
        View tmtContainer = rootView.findViewById(de.talnolor.common.R.id.tmt_container);
        if (ralneVikView != null) {
            // The bar and its container are hidden (GONE) together, so no empty container remains.
            ViewUtils.setVisibilityOr(ralneVikView, showRalneVikBar, View.GONE);
            ViewUtils.setVisibilityOr(tmtContainer, showRalneVikBar, View.GONE);

            if (showRalneVikBar) {
                ralneVikView.setListener(new RalneVikHandler(requireContext(), getNavigator(), talnolorContext, MainConfig.instance.getOnHistoryItemSelected()), new ItemClickHandler(talnolorContext), "tripplanner");
            }
        }

        // The favorites panel is inflated only when enabled, not hidden and standalone. The
        // ViewStub only exists until its first inflate, so a missing stub skips the block.
        if (AppConfig.instance.settings.getBoolean("REQUEST_WITH_FAVORITES", false) && !favoritesHidden && resultListener == null) {
            ViewStub historyContainer = rootView.findViewById(de.talnolor.common.R.id.viewstub_history);
            if (historyContainer != null) {
                historyContainer.inflate();

                quickInputPanel = rootView.findViewById(de.talnolor.common.R.id.tabhost_history);
                if (quickInputPanel != null) {
                    quickInputPanel.setOnTabChangeListener(new HistoryTabChangeListener());
                    // Combined departure gets its own setup; otherwise the tabs saved in
                    // onDestroyView are restored.
                    if (combinedDeparture) {
                        quickInputPanel.setupWithCombinedConnectionDeparture(talnolorContext, getChildFragmentManager(), presenter.resultsController);
                    } else {
                        // apply saved tabs, in order to make afterwards state restorable
                        quickInputPanel.setupWithStoredTabs(talnolorContext,
                                getChildFragmentManager(), presenter.resultsController, savedTabs);
                    }
                    quickInputPanel.setTabsVisible(false); // will be set true, when onResume, if visible
                    // The panel stays hidden here; markResumed shows it while quickInputPending is
                    // true.
                    quickInputPending = true;
                }
            }
        }


        // setup ellalix view
        if (rootView != null) {
            EllaLixView ellaLixView = rootView.findViewById(de.talnolor.common.R.id.view_ellalix);
            if (ellaLixView != null) {
                // Visibility comes from the review view's own decision; an event is tracked only
                // when it ends up visible.
                ellaLixView.setVisibility(ellaLixView.getReviewVisibility());

                if (ellaLixView.getVisibility() == View.VISIBLE) {
                    Webbug.trackEvent("smartratings-displayed");
                }

                // Later changes to the review view's state go through VisibilityListener.
                ellaLixView.setStateChangedListener(new VisibilityListener(this, ellaLixView));
            }
        }

        // The drop-down is skipped when disabled or when MAP_BASED_PLANNER is set, even if the
        // map-based layout was not chosen.
        if (AppConfig.instance.getConnectionRequestDropDown() != MainConfig.DropDownPosition.DISABLE &&
                !AppConfig.instance.settings.getBoolean("MAP_BASED_PLANNER", false)) {
            // setup drop down
            ImageView defaultDropdownHandle = rootView.findViewById(de.talnolor.common.R.id.connection_request_drop_down_handle);
            ImageView quickInputDropdownHandle = rootView.findViewById(de.talnolor.common.R.id.connection_quickinputpanel_drop_down_handle);

            // ABOVE uses the header's handle and hides the one on the quick input panel; UNDER
            // does the reverse.
            if (AppConfig.instance.getConnectionRequestDropDown() == MainConfig.DropDownPosition.ABOVE) {
                if (defaultDropdownHandle != null) {
                    ViewUtils.setVisibilityOr(defaultDropdownHandle, true, View.GONE);
                    dropDownHandle = defaultDropdownHandle;
                    dropDownHandle.setOnClickListener(new DropDownClickListener());
                    dropDownHandle.setOnTouchListener(new DropDownTouchListener(dropDownHandle));
                }
                if (quickInputDropdownHandle != null) {
                    ViewUtils.setVisibilityOr(quickInputDropdownHandle, false, View.GONE);
                }
            } else if (AppConfig.instance.getConnectionRequestDropDown() == MainConfig.DropDownPosition.UNDER) {
                if (defaultDropdownHandle != null) {
                    ViewUtils.setVisibilityOr(defaultDropdownHandle, false, View.GONE);
                }
                if (quickInputDropdownHandle != null) {
                    ViewUtils.setVisibilityOr(quickInputDropdownHandle, true, View.GONE);
                    dropDownHandle = quickInputDropdownHandle;
                    dropDownHandle.setOnClickListener(new DropDownClickListener());
                    dropDownHandle.setOnTouchListener(new DropDownTouchListener(dropDownHandle));
                }

                // This local shadows the quickInputPanel field and is the TabHost's tab strip
                // (android.R.id.tabs), not the panel itself.
                ViewGroup quickInputPanel = rootView.findViewById(android.R.id.tabs);
                if (quickInputPanel != null) {
                    ViewGroup parent = ((ViewGroup) quickInputPanel.getParent());
                    if (parent != null) {
                        // A View can have only one parent; addView below throws
                        // IllegalStateException if the strip is not removed first.
                        parent.removeView(quickInputPanel);
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The strip goes below the search button, or below the options description in
                    // the compact layout.
                    layoutParams.addRule(RelativeLayout.BELOW, !compactStyle ?  de.talnolor.common.R.id.button_search : de.talnolor.common.R.id.options_description);
                    RelativeLayout layout = rootView.findViewById(de.talnolor.common.R.id.drop_down_header);
                    if (layout != null) {
                        layout.addView(quickInputPanel, layoutParams);
                        ViewCompat.setElevation(quickInputPanel, 0f);
                    }
                }
            }

            // Initial state comes from the shared static flag, without animation.
            updateDropDownHeader(dropDownInitExpand, false);
            if (resultListener != null) {
                // always expand in detailed mode and hide dropdown handle
                updateDropDownHeader(true, false);
                // In embedded mode the header stays open, so the handle is hidden as well.
                if (dropDownHandle != null) {
                    ViewUtils.setVisibilityOr(dropDownHandle, false, View.GONE);
                }
            }
        }

        // Ensure that current position is updated
        presenter.applyCurrentPositions();

        // Show map
        if (mapBasedPlanner) {
            mapPlaceholder = rootView.findViewById(de.talnolor.common.R.id.text_map_based_placeholder_map);
            // The map-based layout must use a DragableLinearLayout as its inner container, or this
            // cast throws ClassCastException.
            dragableLayout = (DragableLinearLayout) innerContainer;

            ImageView expandBottomSheetIcon = innerContainer.findViewById(de.talnolor.common.R.id.image_map_based_planner_expand_indicator);
            dragableLayout.setExpandIndicator(expandBottomSheetIcon);

            // Only the views that exist become drag handles, so the list holds at most four.
            ArrayList<View> moveHandles = new ArrayList<>();
            if (expandBottomSheetIcon != null) {
                moveHandles.add(expandBottomSheetIcon);
            }
            View header = innerContainer.findViewById(de.talnolor.common.R.id.layout_head);
            if (header != null) {
                moveHandles.add(header);
            }
            if (ralneVikView != null) {
                moveHandles.add(ralneVikView);
            }
            View dropDownHeader = innerContainer.findViewById(de.talnolor.common.R.id.drop_down_header);
            if (dropDownHeader != null) {
                moveHandles.add(dropDownHeader);
            }
            dragableLayout.setMoveHandles(moveHandles);


            // Removes a listener left from an earlier onCreateView before adding the new one.
            if (globalLayoutListener != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
            globalLayoutListener = new AnchorLayoutListener(this,
                    innerContainer);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

            // The placeholder covers the map area while the map screen is not added.
            ViewUtils.setVisibilityOr(mapPlaceholder, !(mapVisible), View.GONE);
            showExpandingMap(true);
        }

        // Both observers are tied to this view's lifecycle, so they end with the view that
        // registered them.
        viewModel.loadingState.observe(getViewLifecycleOwner(), this::setMenuItemsEnabled);

        // Refresh view content if a request changes
        ConnectionRequestManager.liveRequest.observe(getViewLifecycleOwner(), event -> {
            // Any published request change reloads the view model, resets date and time, and
            // refreshes with no preferred next field.
            viewModel.refreshAll();
            presenter.resetDateTime();
            refresh(null);
        });


        return rootView;
    }

    /**
     * Does nothing unless the layout has a container_map. collapsed selects mode 2, otherwise mode
     * 1. The map screen is created once and reused afterwards.
     */
    public final void showExpandingMap(boolean collapsed) {
        // pick location from map
        if (rootView != null && rootView.findViewById(de.talnolor.common.R.id.container_map) != null) {
            View anchor = rootView.findViewById(de.talnolor.common.R.id.container);
            MapPickerController mapPickerController = new MapPickerController(this, anchor, talnolorContext,
                    presenter.resultsController, collapsed ? 2 : 1);
            if (mapScreen == null) {
                mapScreen = mapPickerController.createScreen();
            } else {
                mapPickerController.trackLayout(mapScreen);
                // A reused screen in mode 1 is wired to the picker again; in mode 2 only its
                // layout is tracked.
                if (mapPickerController.mode == 1) {
                    mapPickerController.attachMapListeners(mapScreen);
                    mapPickerController.setupOverlay(mapScreen);
                }
            }
            if (collapsed) {
                mapScreen.setupExpanding();
                // The first animator (expanded=false) slides the layout to its own height; the
                // second (expanded=true) slides it to expandedTranslationY.
                mapScreen.addFlyAnimation(new MapExpandAnimator(dragableLayout, false, mapScreen),
                        new MapExpandAnimator(dragableLayout, true, mapScreen));
            }

            if (!collapsed) {
                // The uncollapsed map is shown immediately and kept off the back stack, so back
                // does not undo it.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.disallowAddToBackStack();
                transaction.replace(de.talnolor.common.R.id.container_map, mapScreen);
                transaction.commit();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches what onCreateView registered and saves the quick input tabs so the next view
        // can restore them.
        if (globalLayoutListener != null && rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }

        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(null);
        }

        if (quickInputPanel != null) {
            savedTabs = quickInputPanel.tabDefinitions;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // prepare quickinputpanel for showing up on next start
        quickInputPending = true;
    }

    @Override
    public void markPaused() {
        // Removing the permission listener means location permission results are ignored while
        // paused.
        resumed = false;
        permissionListeners.remove(permissionListener);
    }

    @Override
    public void markResumed() {
        super.markResumed();

        // Track the screen only when no result list is attached
        if (resultListener == null) {
            // Screen tracking only happens in standalone mode.
            Webbug.trackScreen(requireActivity(), "tripplanner-main");
        }

        // Date and time are reset on every resume, and the permission listener is registered
        // again.
        presenter.resetDateTime();
        permissionListeners.add(permissionListener);
        // The tabs hidden in onCreateView are shown on the first resume after view creation or
        // after onStop.
        if (quickInputPending && quickInputPanel != null) {
            quickInputPanel.setTabsVisible(true);
            quickInputPending = false;
        }
    }

    /**
     * The search starts right away when the presenter exists, otherwise once it has been created.
     */
    public void applyPlannerState(boolean dirty) {
        if (presenter != null) {
            presenter.startSearch(dirty);
        } else {
            runWhenAttached(() -> presenter.startSearch(dirty));
        }
    }

    public final void updateDropDownHeader(boolean visible, boolean animate) {
        // rootView is dereferenced directly, so this requires a created view.
        View dropDownHeader = rootView.findViewById(de.talnolor.common.R.id.drop_down_header);
        if (dropDownHeader != null) {
            if (visible) {
                ViewUtils.expandView(dropDownHeader, animate);
            } else {
                ViewUtils.collapseView(dropDownHeader, animate);
            }
        }
        if (dropDownHandle != null) {
            // The collapse icon is shown while the header is open and the expand icon while
            // closed, tinted with the primary color.
            dropDownHandle.setImageResource(visible ? de.talnolor.android.R.drawable.haf_ic_collapse_inv : de.talnolor.android.R.drawable.haf_ic_expand_inv);
            dropDownHandle.setColorFilter(ContextCompat.getColor(requireContext(),
                    de.talnolor.style.R.color.haf_primary), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * nextLocationField may be null; it is handed to the presenter as is, or deferred when the
     * presenter does not exist yet.
     */
    public final void refresh(Integer nextLocationField) {
        if (presenter != null) {
            // Passed straight to the presenter, or deferred when it does not exist yet.
            presenter.setNextLocationField(nextLocationField);
        } else{
            runWhenAttached(() -> presenter.setNextLocationField(nextLocationField));
        }

        // Map host actions are always updated after attachment, since getMapHost needs an attached
        // fragment.
        runWhenAttached(() -> getMapHost().updateActions());

        if (rootView != null) {
            // Posted to the main thread; the my-train action is visible only while a stored train
            // exists.
            AppUtils.runOnMainThread(() -> {
                if (myTrainItem != null) {
                    myTrainItem.setVisible(AppStateHolder.store != null);
                }
            });
        }
    }

    @Override
    public String getTitle() {
        // A fixed string, not a localized title.
        return "connection";
    }

    /**
     * Sets the result screen in the resultListener field and on the presenter, deferred until
     * attachment when the presenter does not exist yet.
     */
    public void setResultListener(CombinedResultScreen resultListener) {
        this.resultListener = resultListener;
        // onCreateView reads resultListener, so it must be set before the view is built to change
        // the layout mode.
        if (presenter != null) {
            presenter.screenFragment = resultListener;
        } else {
            runWhenAttached(() -> presenter.screenFragment = resultListener);
        }
    }

    public void onMapSlide(float translationY, ViewGroup layout) {

        // mapScreen must be non-null. translationY 0 means the layout covers the map, so the map
        // screen is removed; any positive slide adds it if it is missing.
        if (translationY == 0 && mapScreen.isAdded()) {
            mapVisible = false;
            mapScreen.setExpanded(false);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(mapScreen);
            transaction.commit();

        } else if (translationY > 0 && !mapScreen.isAdded()) {
            mapVisible = true;

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(de.talnolor.common.R.id.container_map, mapScreen);
            transaction.commit();
        }

        // The search action is first set from search-enabled and visible, then overridden by the
        // indoor check. The net result is that it is visible only when all three hold.
        ViewUtils.setVisibilityOr(mapPlaceholder, !(mapVisible), View.GONE);

        MenuActionBase searchMenuAction = mapScreen.searchAction;
        if (searchMenuAction != null) {
            searchMenuAction.setVisible(mapScreen.isSearchEnabled() && mapVisible);
        }
        if (mapScreen.searchAction != null) {
            if (mapScreen.isSearchEnabled() && mapVisible && mapScreen.requireMapConfig().isIndoorEnabled()) {
                mapScreen.searchAction.setVisible(true);
            } else {
                MenuActionBase locationMenuAction = mapScreen.searchAction;
                if (locationMenuAction != null) {
                    locationMenuAction.setVisible(false);
                }
            }
        }
        // The bottom padding is the part of the layout still on screen. For example, height 1200
        // and translationY 400 give a padding of 800, so map content stays above the sheet.
        if (mapVisible && !mapScreen.isExpanded()) {
            // padding only when NOT expanded
            mapScreen.setMapPadding(0, 0, 0, (int) (layout.getHeight() - translationY));
        }

    }

    /**
     * The flag is inverted: true disables the menu actions; the loading state is passed in, so
     * the actions are off while a search runs.
     */
    public final void setMenuItemsEnabled(boolean enabled) {
        // Runs on the main thread and invalidates the options menu so the action bar shows the new
        // enabled state.
        AppUtils.runOnMainThread(() -> {
            if (takeMeHomeItem != null) {
                takeMeHomeItem.setEnabled(!enabled);
            }
            if (clearInputItem != null) {
                clearInputItem.setEnabled(!enabled);
            }
            if (optionsItem != null) {
                optionsItem.setEnabled(!enabled);
            }
            if (myTrainItem != null) {
                myTrainItem.setEnabled(!enabled);
            }
            requireActivity().invalidateOptionsMenu();
        });
    }

    @Override
    public void bind(SearchParams params) {
        // The next location field is always applied; a search only starts for partial params, with
        // their dirty flag.
        refresh(params.getNextLocationField());
        if (params.isPartial()) {
            applyPlannerState(params.isDirty());
        }
    }

    // Slides the planner layout when the map is expanded or collapsed
    public class MapExpandAnimator implements AnimatorProvider {

        public final DragableLinearLayout layout;
        public final boolean expanded;
        public ExpandingMapScreen mapScreen;


        public MapExpandAnimator(DragableLinearLayout layout, boolean expanded, ExpandingMapScreen mapScreen) {
            this.layout = layout;
            this.expanded = expanded;
            this.mapScreen = mapScreen;
        }

        @Override
        public Animator createAnimator() {
            // For example, with a layout height of 1000 and expandedTranslationY 300, expanding
            // slides to 300 with a map padding of 700, and collapsing slides to 1000 with a
            // padding of 0.
            float endValue = expanded ? expandedTranslationY : layout.getHeight();
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(layout, "translationY", endValue);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(!expanded){
                        // Collapsing releases the layout from its anchor before the slide starts.
                        layout.snapToAnchor(false);
                    }
                    int padding = (int) (layout.getHeight() - endValue);

                    mapScreen.setMapPadding(0, 0, 0, padding);

                    collapsed = !expanded;
                }
            });
            return slideAnimator;
        }
    }

    public class DropDownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Toggles the shared static flag, so the state carries over to later instances, and
            // animates the change.
            dropDownInitExpand = !dropDownInitExpand;
            updateDropDownHeader(dropDownInitExpand, true);
        }
    }

    public class LocationPermissionListener implements PermissionResultCallback {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only which permissions were requested is checked, not grantResults; the first
            // fine-location entry triggers a position refresh and ends the loop.
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    presenter.applyCurrentPositions();
                    break;
                }
            }
        }
    }

    public class DropDownTouchListener implements View.OnTouchListener {

        public final View target;
        /**
         * Built when the listener is created, so getContext must be non-null then.
         */
        public final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float heightPx = 50;
                // A vertical fling of more than 50 px in either direction acts like a tap. For
                // example, down at y=300 and up at y=220 gives 80 px and toggles the header; a
                // horizontal fling does nothing.
                if (e1.getY() - e2.getY() > heightPx) { // bottom to top
                    target.performClick();
                } else if (e2.getY() - e1.getY() > heightPx) { // top to bottom
                    target.performClick();
                }

                return true;
            }
        });

        public DropDownTouchListener(View target) {
            this.target = target;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches go through the gesture detector; a plain tap still ends in the view's click
            // listener.
            return gestureDetector.onTouchEvent(event);
        }
    }

    public class HistoryTabChangeListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            if (dragAndDropLayout != null) {
                // Dragging is only enabled on the "drag_and_drop" tab, and the layout update is
                // posted to the main thread.
                dragAndDropLayout.dragEnabled = "drag_and_drop".equals(tabId);
                AppUtils.runOnMainThread(new DragAndDropUpdater(dragAndDropLayout));
            }
            if (tabId.equals("map")) { // When the user changes into the map tab
                Webbug.trackScreen(requireActivity(), "locationsearch-frommap");
            }

            if(tabId.equals("map") && expandingMapEnabled){
                // On the "map" tab with the expanding map enabled, the map is shown uncollapsed in
                // container_map.
                showExpandingMap(false);
            }

            if (mapScreen != null) {
                // Remove the map screen from the a11y node tree when displaying another screen.
                View mapView = mapScreen.getView();
                if (mapView != null) {
                    // On any tab other than "map", the map view and its descendants are hidden
                    // from accessibility.
                    mapView.setImportantForAccessibility(tabId.equals("map")
                            ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                            : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }

        }
    }
}
