/*
 * Fills a tabbed quick-input panel for trip planning with history, location, map, ticket and
 * drag-and-drop tabs. Each setup path stores the location listener as callback and calls the
 * superclass setup with the history tab style and fragment manager. Only after that does it pass a
 * tab list to setTabDefinitions. The list is either supplied by the caller, built from the
 * CONN_REQUEST_HISTORY_TABS setting, or a single connection tab. Tab display is reported to
 * Webbug.
 */
package de.talnolor.ui.planner.view;

import android.content.Context;
import android.util.AttributeSet;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.location.input.LocationListener;
import app.ticket.ui.TicketListFragment;
import app.core.ui.RssTabItem;
import app.draganddrop.fragment.DragAndDropFragment;
import app.draganddrop.fragment.LocationSelectionHandler;
import app.gallelia.RalneVikViewModel;
import app.ui.selection.HistoryConnectionListener;
import app.ui.selection.LocationNearbyHandler;
import app.ui.selection.RelationHistorySelectListener;
import app.ui.selection.RalneVikNearbyHandler;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.QuickInputPanel;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection quick input panel
 */
public class ConnectionQuickInputPanel extends QuickInputPanel {

    public ConnectionQuickInputPanel(Context context) {
        super(context);
    }

    public ConnectionQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabsVisible(boolean visible) {
        // The event is sent when visible is true, or when UiHelpers.isMode matches the current tab
        // tag against CONN_REQUEST_HISTORY_TABS; it carries the current tab's tracking name.
        if (visible || UiHelpers.isMode("CONN_REQUEST_HISTORY_TABS", getCurrentTabTag())) {
            Webbug.trackEvent("tripplanner-tab-displayed",
                    new Webbug.Param("type", UiHelpers.toTrackingName(getCurrentTabTag())));
        }
    }

    /**
     * Setup quick input panel with the configured tabs
     *
     * @param scr      ScreenHost
     * @param fm       fragment manager
     * @param listener LocationListener
     */
    public void setup(ScreenHost scr, FragmentManager fm, LocationListener listener) {
        // Passing null routes makes setupWithStoredTabs build the tabs from configuration.
        setupWithStoredTabs(scr, fm, listener, null);
    }

    /**
     * Setup quick input panel with the connection tab only.
     *
     * @param scr      ScreenHost
     * @param fm       fragment manager
     * @param listener LocationListener
     */
    public void setupWithCombinedConnectionDeparture(ScreenHost scr, FragmentManager fm, LocationListener listener) {
        // The callback is stored before super.setup, in the same order as setupWithStoredTabs.
        this.callback = listener;
        super.setup(getHistoryTabStyle(), fm);
        List<RssTabItem> items = new ArrayList<>();
        // Exactly one tab results: connection history, whose selections go to a
        // HistoryConnectionListener on the host's navigation stack.
        addConnections(scr, items, false, true, new HistoryConnectionListener(scr.getNavigationStack(), scr));
        setTabDefinitions(items);
    }

    /**
     * Setup quick input panel with the given tabs, or with the configured tabs if none are given
     *
     * @param scr          ScreenHost
     * @param fm           fragment manager
     * @param listener     LocationListener
     * @param routesToPlan tab definitions, or null
     */
    public void setupWithStoredTabs(ScreenHost scr, FragmentManager fm, LocationListener listener, List<RssTabItem> routesToPlan) {
        this.callback = listener;
        super.setup(getHistoryTabStyle(), fm);
        // A non-null list, even an empty one, is used as given and the configuration is not read.
        if (routesToPlan != null) {
            setTabDefinitions(routesToPlan);
        } else {
            List<RssTabItem> items = new ArrayList<>();
            // Tabs are added in the order the setting lists them. A name given twice adds two
            // tabs, and a name matching no case adds nothing because the switch has no default.
            for (String tabName : AppConfig.instance.settings.getStringArray("CONN_REQUEST_HISTORY_TABS", "")) {
                switch (tabName) {
                    case "CONNECTION":
                        addConnections(scr, items, false, true, new HistoryConnectionListener(scr.getNavigationStack(), scr));
                        break;
                    case "STORED_CONNECTION":
                        addStoredConnections(scr, items);
                        break;
                    case "LOCATION":
                        // Both nearby handlers are built around the same panel listener, one of
                        // them also holding the host screen.
                        addLocations(scr, items, false, new LocationNearbyHandler(scr, listener), true, new RalneVikNearbyHandler(listener));
                        break;
                    case "RELATION":
                        RelationHistorySelectListener relationHistorySelectListener = new RelationHistorySelectListener(scr);
                        addRelations(scr, items, false, -1, relationHistorySelectListener);
                        break;
                    case "MAP":
                        // With AppUtils.enabled set, a MAP entry adds no tab.
                        if (!AppUtils.enabled) {
                            BasicMapScreen mapScreen = null;
                            // When the expanding map is enabled, mapScreen stays null and the tab
                            // is still added below with that null screen.
                            if (!AppConfig.instance.isExpandingMapEnabled()) {
                                // A picker map with info windows enabled and no flyout; locations
                                // picked on it are handed to the panel's listener.
                                mapScreen = new BasicMapScreen("picker", scr, null);
                                TextListener textListener = new TextListener();
                                mapScreen.mapEvents.addListener(textListener);
                                mapScreen.useMapFlyout = false;
                                mapScreen.mapComponent.setInfoWindowEnabled(true);
                                mapScreen.overviewButtonsMask = MainConfig.instance.settings.getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", 0);
                                mapScreen.setLocationSelectionListener(listener, 100, 200);
                            }
                            items.add(new RssTabItem("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, mapScreen));
                        }
                        break;
                    case "TICKET_FAVORITES":
                        addTicketTab(scr, items, false);
                        break;
                    case "TICKET_TOPSELLER":
                        addTicketTab(scr, items, true);
                        break;
                    case "DRAG_AND_DROP":
                        // Each setup creates a fresh view model and fragment; the fragment's
                        // fields are assigned directly, and picked locations reach the panel's
                        // listener through a LocationSelectionHandler.
                        RalneVikViewModel ralneVikViewModel = new RalneVikViewModel(getContext());
                        DragAndDropFragment dragAndDropFragment = new DragAndDropFragment();
                        dragAndDropFragment.viewModel = ralneVikViewModel;
                        dragAndDropFragment.locationSelectionHandler = new LocationSelectionHandler(listener);
                        items.add(new RssTabItem("drag_and_drop", R.string.haf_history_title_drag_and_drop, de.talnolor.android.R.drawable.haf_ic_empty, dragAndDropFragment));
                        break;
                }
            }
            // Runs once after the loop, so the panel receives the complete list in configured
            // order.
            setTabDefinitions(items);
        }
    }

    public final void addTicketTab(ScreenHost scr, List<RssTabItem> items, boolean tapTopSellerEnabled) {
        // Ticket tabs are skipped entirely when AppUtils.enabled is set.
        if (!AppUtils.enabled) {
            // The fragment's int argument is derived from the flag. TICKET_TOPSELLER passes true,
            // giving 0 and tag htd_topseller. TICKET_FAVORITES passes false, giving 1 and tag
            // htd_favorites. Both tabs use the ticket icon.
            TicketListFragment fragment = new TicketListFragment(scr, !tapTopSellerEnabled ? 1 : 0);
            if (tapTopSellerEnabled) {
                items.add(new RssTabItem("htd_topseller", R.string.haf_ticket_topseller, de.talnolor.android.R.drawable.haf_ic_ticket, fragment));
            } else {
                items.add(new RssTabItem("htd_favorites", R.string.haf_ticket_favorites, de.talnolor.android.R.drawable.haf_ic_ticket, fragment));
            }
        }
    }
}
