/*
 * Shows a station board as tabs, one per BoardType, and wires its header, options overlay, product
 * filter, live map and journey subtitle to LiveData held in viewModel. onAttach registers three
 * menu actions, all hidden at first. onCreateView inflates the layout, restores the tab from
 * selectedTabIndex and attaches observers tied to the view lifecycle. Each tab change posts the
 * chosen board type into viewModel.entryData.boardType and refreshes the map. onDestroyView
 * detaches the selection listeners and saves the current tab index for the next onCreateView;
 * viewModel and tabDefinitions are read there without null checks, so they must be assigned before
 * the view is created.
 */
package app.stationtable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.map.layer.MapOverlay;
import app.map.overlay2.LiveMapController;
import app.stationtable4.StationTableQuery;
import app.wellalin.options.StationTableOptionsViewModel;
import app.stationtable2.DisplayPreferences;
import app.stationtable2.JourneySubtitle;
import app.stationtable2.PageCounts;
import app.stationtable2.ProgressReporter;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.ui.MenuActionBase;
import app.util.AppUtils;
import app.util.ViewUtils;
import app.core.ui.RssTabItem;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.LocationView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.TabHostView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StationTableScreen extends LiveDataBindingFragment {

    /**
     * Source of every LiveData this screen observes; entryData carries the board type, the filter
     * flags and the current query.
     */
    public StationTableData viewModel;
    public View overviewContainer;
    public BasicMapScreen liveMapScreen;
    public TabHostView tabHostView;
    /**
     * Marker last added by handleMapScreen; removeMapData takes it off a map screen but does not
     * reset this field.
     */
    public MapOverlay mapData;
    public StationTableOverviewOptions optionsOverlay;
    public MenuActionBase optionsMenuItem;
    /**
     * Board type to tab index; InfoClickListener switches tabs in place when INFO is a key here
     * and opens a new screen otherwise. Hashtable rejects null keys and values.
     */
    public Map<BoardType, Integer> tabIndexMap = new Hashtable<>();
    public List<RssTabItem> tabDefinitions;
    /**
     * Tab restored in onCreateView; onDestroyView writes the current tab back here, so recreating
     * the view keeps the user's tab.
     */
    public int selectedTabIndex;
    /**
     * Chooses the tooltip screen in createTooltipInfo: location details when true, departure
     * results otherwise.
     */
    public boolean locationDetails;
    public MenuActionBase showMapMenuItem;
    public MenuActionBase showListMenuItem;


    @Override
    public boolean isStandalone() {
        return false;
    }

    /**
     * Resolves which board tabs a screen offers and which one opens first.
     */
    public static final class TabSelection {
        public BoardType[] allowedTabs;
        public BoardType selectedTab;

        public TabSelection(BoardType[] allowedTabs, BoardType selectedTab) {
            // With the dep/arr tabs flag off the list shrinks to the requested tab alone, so the
            // check below always finds it and keeps it.
            if (!MainConfig.instance.isAnabDepArrTabsShown()) {
                allowedTabs = new BoardType[] {selectedTab};
            }

            List<BoardType> enabledTabs = new ArrayList<>();

            if (MainConfig.instance.isAnabDepArrTabsShown()) {
                // Tab order follows the STATION_TABLE_TABS setting; an unknown name throws
                // IllegalArgumentException instead of being skipped.
                for (String tabName : AppConfig.instance.settings.getStringArray("STATION_TABLE_TABS", "")) {
                    BoardType type = BoardType.lookup.get(tabName);
                    if (type == null) {
                        throw new IllegalArgumentException(tabName);
                    }
                    // A null allowedTabs admits every configured tab. Arrays.binarySearch needs
                    // allowedTabs sorted by BoardType's natural ordering to find a type.
                    if (allowedTabs == null || Arrays.binarySearch(allowedTabs, type) >= 0) {
                        enabledTabs.add(type);
                    }
                }

                this.allowedTabs = enabledTabs.toArray(new BoardType[enabledTabs.size()]);
            } else {
                this.allowedTabs = allowedTabs;
            }

            // fall back to the first tab if the requested one is not available
            boolean present = false;
            // Example: INFO requested but filtered out of the configured tabs, so the first
            // configured tab is chosen. If no tab survives, allowedTabs[0] throws
            // ArrayIndexOutOfBoundsException.
            for (BoardType allowedTab : this.allowedTabs) {
                if (selectedTab == allowedTab) {
                    present = true;
                }
            }
            if (present) {
                this.selectedTab = selectedTab;
            } else {
                this.selectedTab = this.allowedTabs[0];
            }
        }
    }

    @Override
    public TrmState createTooltipInfo() {
        // The location is whatever locationLive holds right now and may be null.
        TrmScreen state = locationDetails ? TrmScreen.LOCATION_DETAILS : TrmScreen.DEPARTURE_RESULTS;
        return new TrmState(state, TrmLocationType.DEPARTURE, viewModel.locationLive.getValue());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requestMenuSetup();
        // The pending action hides the overlay or pushes optionsTarget, while the options menu
        // item below only flips the overlay's visibility.
        pendingAction = StationTableScreen.this::toggleOptionsOverlay;
        optionsMenuItem = addMenuActionWithIcon(R.string.haf_options, de.talnolor.android.R.drawable.haf_action_stationtable_filter, 0, this::setOptionsOverlayVisible).setVisible(false);
        // The map and list actions only write true or false into filterEnabled; the screen reacts
        // through the observer registered on that LiveData in onCreateView.
        showMapMenuItem = addMenuActionWithIcon(R.string.haf_show_map, de.talnolor.android.R.drawable.haf_action_map, 5, () -> viewModel.entryData.filterEnabled.setValue(true)).setVisible(false);
        showListMenuItem = addMenuActionWithIcon(R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_connection, 5, () -> viewModel.entryData.filterEnabled.setValue(false)).setVisible(false);
    }

    /**
     * Hides the overlay when it is showing; otherwise it pushes optionsTarget as a new screen
     * instead of showing the overlay. optionsOverlay must already be set by onCreateView.
     */
    public final void toggleOptionsOverlay() {
        if (optionsOverlay.getVisibility() == View.VISIBLE) {
            optionsOverlay.setVisibility(View.GONE);
        } else {
            getNavigator().pushScreen(optionsTarget, null, 9);
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
     */
    public final void setOptionsOverlayVisible() {
        if (optionsOverlay.getVisibility() == View.VISIBLE) {
            optionsOverlay.setVisibility(View.GONE);
        } else {
            optionsOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Screen pushed by toggleOptionsOverlay; it must be assigned before that runs.
     */
    public BaseFragment optionsTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_overview, container,
                false);

        overviewContainer = v.findViewById(R.id.location_overview_container);

        tabHostView = v.findViewById(R.id.tabHost_view_stationtable);
        tabHostView.setup(TabHostView.IndicatorType.TEXT, getChildFragmentManager());
        // Focusable in touch mode only when the navigator returns this fragment for
        // getScreenOrRoot(true).
        tabHostView.setFocusableInTouchMode(getNavigator().getScreenOrRoot(true) == this);
        // The view keeps no last tab of its own; selectedTabIndex, saved in onDestroyView,
        // restores it instead.
        tabHostView.setSaveLastTab(false);
        tabHostView.setTabDefinitions(tabDefinitions);
        tabHostView.setCurrentTab(selectedTabIndex);
        tabHostView.setOnTabChangeListener(new TabChangeListener());
        // the tab shown first was set before the listener: its board type is set here
        viewModel.entryData.boardType.postValue(BoardType.lookup.get(tabHostView.getCurrentTabTag()));
        getMapHost().refreshMap();

        // A single tab supplies its own title. Several tabs share the generic result title, and
        // the divider shows only when the dep/arr tabs flag is on.
        if (tabDefinitions.size() == 1) {
            int res = tabDefinitions.get(0).titleResId;
            setTitleRes(res);
        } else {
            View divider = v.findViewById(R.id.divider_top_of_product_subitems);
            ViewUtils.setVisibilityOr(divider, AppConfig.instance.isAnabDepArrTabsShown(), View.GONE);
            int res = R.string.haf_title_stationtable_result;
            setTitleRes(res);
        }


        // The same condition guards the filterEnabled observer further down, so liveMapScreen
        // stays null whenever that observer is not registered.
        if (AppConfig.instance.settings.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false) && !AppUtils.isMarkets) {
            BasicMapScreen mapScreen = new BasicMapScreen("livemapdepstation", talnolorContext, this);
            // With no query or no start location the map screen is still kept, but it gets no
            // marker and no zoom.
            StationTableQuery requestObj = viewModel.entryData.data.inboundFilter.getValue();
            Location location = requestObj != null ? requestObj.startLocation : null;
            if (location != null) {
                // This sets the icon name on the Location held by the current query itself, before
                // the marker is created from it.
                if (TextUtils.isEmpty(location.getIconName())) {
                    location.setIconName("default");
                }
                MapOverlay marker = mapScreen.addLocationMarker(location);

                mapScreen.zoomToMapDataWithOptions(marker, false, null);

                // The station location is handed to the selection controller only when the map
                // screen has one.
                LiveMapController mapSelection = mapScreen.mapSelection;
                if (mapSelection != null) {
                    mapSelection.stationLocation = location;
                }
            }
            liveMapScreen = mapScreen;
        }

        optionsOverlay = v.findViewById(R.id.opts_overlay);
        // All overlay wiring is skipped when the layout has no opts_overlay view.
        if (optionsOverlay != null) {
            DisplayPreferences productStore = viewModel.productProvider;
            // Both observers treat a null flag as false and resync the radio buttons after every
            // change, so the overlay mirrors groupMode and countdownMode.
            productStore.groupMode.observe(getViewLifecycleOwner(), flag -> {
                if ((flag != null) && flag) {
                    optionsOverlay.lineSelected = true;
                    optionsOverlay.syncRadioButtons();
                } else {
                    optionsOverlay.lineSelected = false;
                    optionsOverlay.syncRadioButtons();
                }
            });
            productStore.countdownMode.observe(getViewLifecycleOwner(), flag -> {
                if ((flag != null) && flag) {
                    optionsOverlay.countdownSelected = true;
                    optionsOverlay.syncRadioButtons();
                } else {
                    optionsOverlay.countdownSelected = false;
                    optionsOverlay.syncRadioButtons();
                }
            });

            optionsOverlay.setCallback(new OverviewOptionsListener(this, productStore));

            optionsOverlay.setCountdownVisibility(productStore.isCountdownEnabled);
            optionsOverlay.setGroupVisibilty(productStore.isGrouped);
            // While the overlay is visible the overview below it is hidden from accessibility
            // services, so screen readers reach only the overlay.
            optionsOverlay.setVisibilityCallback(v1 -> overviewContainer.setImportantForAccessibility(
                    v1 == View.VISIBLE ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                            : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO));

            // OVERLAY puts the product filter in the overlay, BAR uses the filter bar further
            // down, and any other value or a missing setting shows neither.
            String productFilterType = AppConfig.instance.settings.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null);
            if ("OVERLAY".equals(productFilterType)) {
                viewModel.productGroups.secondaryCount.observe(getViewLifecycleOwner(), new FilterIconObserver(this));
                viewModel.productGroups.primaryCount.observe(getViewLifecycleOwner(), new AvailableProductsObserver(this));
                optionsOverlay.setProductFilterVisibilty(true);
                // The listener wraps secondaryCount, the same LiveData that FilterIconObserver
                // watches.
                optionsOverlay.setOnSelectionChangedListener(new ProgressReporter(viewModel.productGroups.secondaryCount));
            } else {
                optionsOverlay.setProductFilterVisibilty(false);
            }
        }

        final StationTableViewModel stationTableViewModel = viewModel.entryData;

        LocationView headLocationView = v.findViewById(R.id.root_location_head);
        headLocationView.setOnClickListener(new InfoClickListener());
        // The header shows only while hasEntry holds and is refilled on each entryLive change; a
        // click on it leads to the INFO board.
        UiHelpers.bindView(headLocationView, getViewLifecycleOwner(), stationTableViewModel.hasEntry);
        stationTableViewModel.entryLive.observe(getViewLifecycleOwner(), new LocationViewObserver(this, headLocationView));

        String filterDataType = AppConfig.instance.settings.getString("STATION_TABLE_PRODUCT_FILTER_DATA", null);
        // With DYNAMIC filter data, switchMap swaps to the source that BoardTypeMapper returns for
        // each new board type, so the product mask follows the selected tab.
        if ("DYNAMIC".equals(filterDataType)) {
            androidx.lifecycle.Transformations.switchMap(stationTableViewModel.boardType, new BoardTypeMapper(stationTableViewModel))
                    .observe(getViewLifecycleOwner(), new ProductMaskObserver(this));
        }

        stationTableViewModel.showProducts.observe(getViewLifecycleOwner(), new FilterVisibilityObserver(this));

        if (AppConfig.instance.settings.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false) && !AppUtils.isMarkets) {
            stationTableViewModel.filterEnabled.observe(getViewLifecycleOwner(), new LiveMapVisibilityObserver(this));
        }

        stationTableViewModel.boardType.observe(getViewLifecycleOwner(), new ActionBarRefreshObserver(this));

        OptionDescriptionView descriptionView = v.findViewById(R.id.options_description);
        if (descriptionView != null) {
            StationTableOptionsViewModel optionsViewModel = viewModel.filterFor(true).resultsPresenter;
            UiHelpers.bindView(descriptionView, getViewLifecycleOwner(), optionsViewModel.optionsVisible);
            optionsViewModel.optionsDescription.observe(getViewLifecycleOwner(), new DescriptionObserver(this, descriptionView));
        }

        ProductFilterBar filterBar = v.findViewById(R.id.check_products_filter);
        View optionsDivider = v.findViewById(R.id.divider_top_of_product_subitems);
        final PageCounts pageCounts = viewModel.productGroups;

        // The bar watches the same counts as the overlay variant and reports its selections into
        // secondaryCount; without the BAR setting it is set to GONE.
        if (filterBar != null && "BAR".equals(AppConfig.instance.settings.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
            pageCounts.primaryCount.observe(getViewLifecycleOwner(), new FilterBarVisibilityObserver(this, filterBar));
            pageCounts.secondaryCount.observe(getViewLifecycleOwner(), new FilterBarSelectionObserver(this, filterBar));
            viewModel.entryData.filterAvailable.observe(getViewLifecycleOwner(), new FilterBarEnabledObserver(this, filterBar, optionsDivider));
            filterBar.setStretchItems(true);
            filterBar.setSelectionChangedListener(new ProgressReporter(viewModel.productGroups.secondaryCount));
        } else {
            ViewUtils.setVisibilityOr(filterBar, false, View.GONE);
        }

        JourneyDirectionView detailsView = v.findViewById(R.id.journey_details_head);
        if (detailsView != null) {
            final JourneySubtitle subtitle = viewModel.headerState;

            UiHelpers.bindView(detailsView, getViewLifecycleOwner(), subtitle.hasInfo);
            subtitle.journeyInfo.observe(getViewLifecycleOwner(), detailsView::setJourney);
            subtitle.subtitle.observe(getViewLifecycleOwner(), detailsView::setDepArrTimes);
        }

        return v;
    }


    @Override
    public void onDestroyView() {
        if (getView() != null) {
            StationTableOverviewOptions opts = getView().findViewById(R.id.opts_overlay);
            if (opts != null) {
                opts.setOnSelectionChangedListener(null);
            }
            ProductFilterBar filterBar = getView().findViewById(R.id.check_products_filter);
            if (filterBar != null) {
                filterBar.setSelectionChangedListener(null);
            }
        }
        super.onDestroyView();
        selectedTabIndex = tabHostView.getCurrentTab();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return (tabHostView != null && tabHostView.getCurrentTabContent() != null && tabHostView.getCurrentTabContent().onOptionsItemSelected(item))
                || super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapScreenAttached(BasicMapScreen mapScreen) {
        // Takes off any marker this screen added earlier when a map screen attaches.
        removeMapData(mapScreen);
    }

    /**
     * Does nothing until handleMapScreen has set mapData. The selection is cleared with the
     * location now in locationLive, which may be null.
     */
    public final void removeMapData(BasicMapScreen mapScreen) {
        Location location = viewModel.locationLive.getValue();
        if (mapScreen != null && mapData != null) {
            mapScreen.clearSelectedLocation(location);
            mapScreen.removeMapData(mapData);
        }
    }

    @Override
    public boolean handleMapScreen(BasicMapScreen mapScreen) {
        removeMapData(mapScreen);

        final Location location = viewModel.locationLive.getValue();
        if (mapScreen != null && location != null) {
            mapData = mapScreen.addLocationMarker(location);
            mapScreen.selectLocation(location);

            mapScreen.zoomToMapDataWithOptions(mapData, true, null);
        }

        return true;
    }

    @Override
    public boolean populateMenu(ScreenHost menuHost, Menu menu) {
        if (tabHostView != null && tabHostView.getCurrentTabContent() != null) {
            tabHostView.getCurrentTabContent().populateMenu(menuHost, menu);
        }
        return super.populateMenu(menuHost, menu);
    }

    /**
     * Tab tags double as BoardType lookup keys; an unknown tag throws instead of being ignored.
     * postValue hands the value to the main thread, so observers see it on a later pass.
     */
    private class TabChangeListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            BoardType boardType = BoardType.lookup.get(tabId);
            if (boardType == null) {
                throw new IllegalArgumentException(tabId);
            }
            viewModel.entryData.boardType.postValue(boardType);
            getMapHost().refreshMap();
        }
    }

    /**
     * Example: with the dep/arr tabs flag off, the new TabSelection holds only INFO. With it on,
     * it holds every configured tab and selects INFO if INFO is configured. No screen opens while
     * no query is loaded.
     */
    private class InfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (tabIndexMap.containsKey(BoardType.INFO)) {
                tabHostView.setCurrentTab(tabIndexMap.get(BoardType.INFO));
            } else {
                TabSelection infoTab = new TabSelection(null, BoardType.INFO);
                StationTableQuery query = viewModel.entryData.data.inboundFilter.getValue();
                if (query != null) {
                    StationTableScreen infoScreen = HciHelper.createConnectionScreen(getContext(),
                            StationTableScreen.this, infoTab, query);
                    getNavigator().pushScreen(infoScreen, StationTableScreen.this, 7);
                }
            }
        }
    }
}
