/*
 * The station-table quick-input panel builds its tabs from the "STATIONTABLE_HISTORY_TABS" setting
 * and connects a product filter bar to those tabs. onFinishInflate sets up the filter bar from
 * settings and installs a listener. The listener forwards each selected product mask to whichever
 * nearby, station, location and map panels exist at that moment. setup and
 * setupWithCombinedConnectionDeparture create those panels and store their references, so a filter
 * change reaches only panels already created. In setup, a map tab also seeds the filter bar with
 * the map's current product mask.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.location.input.LocationListener;
import app.core.ui.RssTabItem;
import app.connection.details.NearbyLocationsAdapter;
import history.list.fragment.HistoryFragment;
import app.ui.selection.FavoriteTripSelectListener;
import app.ui.selection.LocationNearbyHandler;
import app.ui.selection.RelationHistorySelectListener;
import app.permission2.PageSelectedCallback;
import app.screens.NearbyLocationsScreen;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.QuickInputPanel;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class StationTableQuickInputPanel extends QuickInputPanel {
    /**
     * The panel fields stay null until setup creates their tab, and stay null if that tab is not
     * configured.
     */
    public HistoryFragment stationPanel;
    public HistoryFragment locationPanel;
    public ProductFilterBar productFilterBar;
    public NearbyLocationsScreen nearbyPanel;
    public BasicMapScreen mapScreen;

    public StationTableQuickInputPanel(Context context) {
        super(context);
    }

    public StationTableQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabsVisible(boolean visible) {
        // Track visibility of tabs
        if (visible || UiHelpers.isMode(getCurrentTabTag(), "STATIONTABLE_HISTORY_TABS")) {
            Webbug.trackEvent("wellalin-tab-displayed", new Webbug.Param("type", UiHelpers.toTrackingName(getCurrentTabTag())));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        productFilterBar = findViewById(R.id.check_products_filter);
        if (productFilterBar != null) {

            productFilterBar.setShowText(AppConfig.instance.settings.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT", false));

            // With the enabled setting false, which is also the default, the bar is hidden and no
            // selection or click listener is installed.
            if (!AppConfig.instance.settings.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false)) {
                productFilterBar.setVisibility(GONE);
            } else {

                productFilterBar.setStretchItems(true);
                productFilterBar.setAvailableProducts(-1, de.talnolor.android.R.array.haf_prodgroups_stationtable_request);
                productFilterBar.setSelectionChangedListener(new PageSelectedCallback() {
                    @Override
                    public void onPageSelected(int mask) {
                        if (nearbyPanel != null) {
                            NearbyLocationsAdapter adapter = nearbyPanel.adapter;
                            // The filter is reapplied only when the mask actually changed. A
                            // refresh is requested only when fine location permission is granted,
                            // since 0 equals PackageManager.PERMISSION_GRANTED.
                            if (adapter.productMask != mask) {
                                adapter.productMask = mask;
                                adapter.applyProductFilter();
                            }
                            if (androidx.core.content.ContextCompat.checkSelfPermission(nearbyPanel.getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                nearbyPanel.adapter.notifyDataSetChanged();
                            }
                        }

                        if (stationPanel != null) {
                            stationPanel.viewModel.productMaskFilter.setValue(mask);
                        }

                        // The map is filtered only when its mobility map exists and is explicitly
                        // enabled, and it then requires visible zoom controls. An item stays
                        // enabled when no filter is set (mask 0) or when it shares a bit with the
                        // mask. For example, layer 0b0110 with selection 0b0100 stays on, while
                        // selection 0b1000 turns it off.
                        if (mapScreen != null && mapScreen.mapConfig.getMobilityMap() != null
                                && mapScreen.mapConfig.getMobilityMap().getEnabled() != null
                                && mapScreen.mapConfig.getMobilityMap().getEnabled()) {
                            if (!mapScreen.mapConfig.isZoomControlVisible()) {
                                throw new UnsupportedOperationException("no valid configuration for externalProductFilterEnabled");
                            }
                            for (QuickSelectionGroup group : mapScreen.mapConfig.getMobilityMap().getQuickSelectionGroup()) {
                                for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                                    if (item.getLayerRef() != null && item.getLayerRef().getProductMask() != null) {
                                        mapScreen.mapSource.setItemEnabled(item,
                                                mask == 0 || (item.getLayerRef().getProductMask() & mask) != 0);
                                    }
                                }
                            }
                        }

                        if (locationPanel != null) {
                            locationPanel.viewModel.productMaskFilter.setValue(mask);
                        }
                    }
                });

                productFilterBar.setOnItemClickListener(new CustomListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View v, int pos) {
                        // Item clicks are only tracked; the mask itself arrives through the
                        // selection listener above.
                        Webbug.trackEvent("wellalin-smartfilter-pressed");
                    }
                });
            }
        }
    }

    public void setup(ScreenHost module, FragmentManager fm, LocationListener locInput) {
        // Stores the location listener as the panel's callback and passes the same listener to the
        // nearby handlers built below.
        callback = locInput;

        super.setup(getHistoryTabStyle(), fm);

        ArrayList<RssTabItem> itemList = new ArrayList<>();

        // Tabs appear in the configured order. Unknown modes are skipped, and a repeated mode adds
        // another tab and overwrites the stored panel reference.
        for (String mode : AppConfig.instance.settings.getStringArray("STATIONTABLE_HISTORY_TABS", "")) {
            switch (mode) {
                case "STATION":
                    stationPanel = addStations(module, itemList, false, new LocationNearbyHandler(module, locInput));
                    break;
                case "LOCATION":
                    locationPanel = addLocations(module, itemList, false, new LocationNearbyHandler(module, locInput), false, null);
                    break;
                case "STATIONTABLE":
                    addStationTables(module, itemList, false, new FavoriteTripSelectListener(module));
                    break;
                case "RELATION":
                    addRelationsTimetable(module, itemList, false, -1, new RelationHistorySelectListener(module));
                    break;
                case "NEARBY":
                    Location l = new Location();
                    l.setType(98);
                    nearbyPanel = new NearbyLocationsScreen(module, null, l, locInput);
                    itemList.add(new RssTabItem("nearby", R.string.haf_history_title_nearby, de.talnolor.android.R.drawable.haf_ic_nearby, nearbyPanel));
                    break;
                case "MAP":
                    BasicMapScreen screen = null;
                    // No map tab is added under isNokiaLauncher. When the expanding-map setting is
                    // true, the tab is added without a screen. In both cases mapScreen ends up
                    // null, so the filter listener leaves the map alone.
                    if (!AppUtils.isNokiaLauncher) {
                        if (!AppConfig.instance.settings.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)) {
                            screen = new BasicMapScreen("picker", module, null);
                            screen.mapEvents.addListener(new QuickInputPanel.TextListener());
                            screen.useMapFlyout = false;
                            screen.mapComponent.setInfoWindowEnabled(true);
                            screen.overviewButtonsMask = MainConfig.instance.settings.getInt("MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK", 0);
                        }
                        itemList.add(new RssTabItem("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, screen));
                    }

                    mapScreen = screen;
                    if (screen != null) {
                        productFilterBar.setSelectedProducts(screen.mapSource.getProductMask());
                    }
                    break;
                default:
                    break;
            }
        }

        // The collected tabs are handed over in one call after the loop, so every configured panel
        // is created before any tab is defined.
        setTabDefinitions(itemList);
    }

    /**
     * Builds only the station tab, and leaves the other panel fields as they were.
     */
    public void setupWithCombinedConnectionDeparture(ScreenHost module, FragmentManager fm, LocationListener locInput) {
        callback = locInput;

        super.setup(getHistoryTabStyle(), fm);

        ArrayList<RssTabItem> itemList = new ArrayList<>();

        stationPanel = addStations(module, itemList, false, new LocationNearbyHandler(module, locInput));

        setTabDefinitions(itemList);
    }
}
