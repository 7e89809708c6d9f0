package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import app.location.input.LocationListener;
import app.map.layers.model.LocationItem;
import app.map.listener.MapEventAdapter;
import app.base.AppConfig;
import app.base.ScreenHost;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.FilteredHistory;
import c.a.r.cache.HistoryMatcher;
import c.a.r.cache.HistoryRegistry;
import app.core.ui.RssTabItem;
import history.list.adapter.HistoryAdapter;
import history.list.fragment.HistoryFragment;
import app.ui.selection.FavoriteTripSelectListener;
import app.ui.selection.HistoryConnectionListener;
import app.ui.selection.LocationMenuHandler;
import app.ui.selection.LocationRouteHandler;
import app.ui.selection.LocationSelectListener;
import app.ui.selection.RalneVikHandler;
import app.ui.selection.RalneVikNearbyHandler;
import app.ui.selection.TripSelectListener;
import app.history.model.HistoryListViewModel;
import app.permission2.NavigateOnClickListener;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class QuickInputPanel extends TabHostView {

	public LocationListener callback;

	public QuickInputPanel(Context context) {
		super(context);
		// ensure that EditTexts will not get the focus unless clicked on
		setFocusableInTouchMode(false);
	}

	public QuickInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ensure that EditTexts will not get the focus unless clicked on
		setFocusableInTouchMode(false);
	}


	public void addStoredConnections(ScreenHost nav, List<RssTabItem> tabs) {
		// Adds no tab when stored connections are disabled, so the tab list may stay shorter than
		// the requested names.
		if (!AppConfig.instance.settings.getBoolean("ENABLE_STORED_CONNECTIONS", false)) { return; }

		HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(HistoryRegistry.getConnectionHistory());
		builder.emptyTitleRes = R.string.haf_no_saved_trips;
		HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
		TripSelectListener itemListener = new TripSelectListener(nav);
		fragment.itemClickListener = itemListener;
		HistoryAdapter adapter = fragment.adapter;
		if (adapter != null) {
			adapter.itemClickListener = itemListener;
		}
		// Tab id "st" is also used by addStations, so both in one panel would share an id.
		tabs.add(new RssTabItem("st", R.string.haf_history_title_conndetails, de.talnolor.android.R.drawable.haf_ic_journey, fragment));
	}

	public void addRelationsTimetable(ScreenHost nav, List<RssTabItem> tabs, boolean offline, int tabNameId, HistoryAdapter.HistoryItemClickListener itemListener) {
		HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(CacheRegistry.getHistoryListCache());
		builder.includeUnavailable = offline;
		builder.emptyTitleRes = R.string.haf_history_relations_hint;
		HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
		fragment.itemClickListener = itemListener;
		HistoryAdapter adapter = fragment.adapter;
		if (adapter != null) {
			adapter.itemClickListener = itemListener;
		}
		// -1 means the default title; any other id also becomes part of the tab id so several
		// relation tabs can exist.
		if (tabNameId == -1) {
			tabs.add(new RssTabItem("cro", R.string.haf_history_title_relations, de.talnolor.android.R.drawable.haf_ic_offline_station, fragment));
		}
		else {
			// Built from the localized string, so the tab id depends on the device language.
			String tabId = "cro" + nav.getContext().getResources().getString(tabNameId);
			tabs.add(new RssTabItem(tabId, tabNameId, de.talnolor.android.R.drawable.haf_ic_offline_station, fragment));
		}
	}

	public IndicatorType getHistoryTabStyle() {
		// Unknown values fall back to TEXT.
		switch (AppConfig.instance.settings.getString("HISTORY_TAB_STYLE", "TEXT")) {
			case "ICON":
				return IndicatorType.ICON;
			case "CUSTOM":
				return IndicatorType.CUSTOM;
			default:
				return IndicatorType.TEXT;
		}
	}

	public void setupForSavedTrips(ScreenHost nav, FragmentManager fragmentManager) {
		// The tab style and fragment manager are set up before any tab is added.
		super.setup(getHistoryTabStyle(), fragmentManager);
		List<RssTabItem> tabs = new ArrayList<>();

		if (AppConfig.instance.settings.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
			if (HistoryRegistry.connectionRecords == null) {
				// Lazily created and cached in the static registry, so later panels reuse the same
				// filtered view.
				HistoryRegistry.connectionRecords = new FilteredHistory<>(HistoryRegistry.getConnectionHistory(), HistoryRegistry::isValid, null);
			}
			HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(HistoryRegistry.connectionRecords);
			builder.emptyTitleRes = R.string.haf_no_future_trips;
			// A string resource is assigned to emptyButtonRes.
			builder.emptyButtonRes = R.string.haf_add_future_trips;
			HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
			TripSelectListener itemListener = new TripSelectListener(nav);
			fragment.itemClickListener = itemListener;
			HistoryAdapter adapter = fragment.adapter;
			if (adapter != null) {
				adapter.itemClickListener = itemListener;
			}
			NavigateOnClickListener emptyListClickListener = new NavigateOnClickListener(this, nav);
			fragment.emptyListClickListener = emptyListClickListener;
			HistoryAdapter emptyAdapter = fragment.adapter;
			if (emptyAdapter != null) {
				emptyAdapter.emptyListClickListener = emptyListClickListener;
			}
			// The future and past tabs both need ENABLE_STORED_CONNECTIONS, so either both appear
			// or neither does.
			tabs.add(new RssTabItem("FUTURE_STORED_CONNECTION", R.string.haf_history_title_future_trips, de.talnolor.android.R.drawable.haf_ic_journey, fragment));
		}

		if (AppConfig.instance.settings.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
			if (HistoryRegistry.connectionFavorites == null) {
				HistoryRegistry.connectionFavorites = new FilteredHistory<>(HistoryRegistry.getConnectionHistory(), HistoryRegistry::isExpired, null);
			}
			HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(HistoryRegistry.connectionFavorites);
			builder.emptyTitleRes = R.string.haf_no_past_trips;
			HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
			TripSelectListener itemListener = new TripSelectListener(nav);
			fragment.itemClickListener = itemListener;
			HistoryAdapter adapter = fragment.adapter;
			if (adapter != null) {
				adapter.itemClickListener = itemListener;
			}
			tabs.add(new RssTabItem("PAST_STORED_CONNECTION", R.string.haf_history_title_past_trips, de.talnolor.android.R.drawable.haf_ic_journey, fragment));
		}

		setTabDefinitions(tabs);
	}

	/**
	 * Creates a standalone QuickInputPanel with its own tab based on the
	 * given configuration.
	 * @param nav     the current screen host
	 * @param fm      the current fragment manager
	 * @param tabList a list of tabs to show, each one of LOCATION, CONNECTION, STATIONTABLE or STORED_CONNECTION
     */
	public void setupForStandaloneView(ScreenHost nav, FragmentManager fm, String[] tabList) {
		super.setup(getHistoryTabStyle(), fm);
		List<RssTabItem> tabs = new ArrayList<>();
		for (String tabName : tabList) {
			// Unknown tab names are skipped; tabs appear in the order given.
			switch (tabName) {
				case "LOCATION":
					boolean showLocationMenu = AppConfig.instance.settings.getBoolean("HISTORY_SHOW_LOCATION_MENU", false);
					addLocations(nav, tabs, false, showLocationMenu ? new LocationMenuHandler(nav) : new LocationRouteHandler(nav), false, null);
					break;
				case "CONNECTION":
					addConnections(nav, tabs, false, false, new HistoryConnectionListener(nav.getNavigationStack(), nav));
					break;
				case "STATIONTABLE":
					addStationTables(nav, tabs, false, new FavoriteTripSelectListener(nav));
					break;
				case "STORED_CONNECTION":
					addStoredConnections(nav, tabs);
					break;
			}
		}
		setTabDefinitions(tabs);
	}

	/**
	 * @param nav     current screen nav
	 * @param fm      current fragment manager
	 * @param listener listener that is called when the user selects a record
	 * @param tabList a list of tabs to show, each one of CONNECTION or STATIONTABLE
     */
	public void setupForWidgetCreation(ScreenHost nav, FragmentManager fm, LocationSelectListener listener, String[] tabList) {
		super.setup(getHistoryTabStyle(), fm);

		// Capacity 1 is only an initial size; the list still grows with every requested tab.
		List<RssTabItem> tabs = new ArrayList<>(1);
		// Offline widgets use the cached relation lists instead of the live history.
		if (AppConfig.instance.isOnlineWidgetsEnabled()) {
			for (String tabName : tabList) {
				switch (tabName) {
					case "CONNECTION":
						addConnections(nav, tabs, false, false, listener);
						break;
					case "STATIONTABLE":
						// STATIONTABLE falls back to plain stations when favorites are off, since
						// addStationTables would add nothing then.
						if (AppConfig.instance.settings.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
							addStationTables(nav, tabs, false, listener);
						}
						else {
							addStations(nav, tabs, false, listener);
						}
						break;
				}
			}
		}
		else {
			for (String tabName : tabList) {
				switch (tabName) {
					case "CONNECTION":
						addRelations(nav, tabs, false, R.string.haf_nav_title_planner, listener);
						break;
					case "STATIONTABLE":
						addRelationsTimetable(nav, tabs, false, R.string.haf_nav_title_timetable, listener);
						break;
				}
			}
		}
		setTabDefinitions(tabs);
	}

	public static void addStationTables(ScreenHost nav, List<RssTabItem> tabs, boolean showUnused, HistoryAdapter.HistoryItemClickListener itemListener) {
		// With favorites off, nothing is added, even if the caller asked for the tab.
		if (!AppConfig.instance.settings.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) { return; }

		if (HistoryRegistry.savedConnections == null)
			HistoryRegistry.savedConnections = new FilteredHistory<>(HistoryRegistry.getConnectionStore(), HistoryMatcher.INSTANCE);

		HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(HistoryRegistry.savedConnections);
		builder.includeUnavailable = showUnused;
		HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
		fragment.itemClickListener = itemListener;
		HistoryAdapter adapter = fragment.adapter;
		if (adapter != null) {
			adapter.itemClickListener = itemListener;
		}
		tabs.add(new RssTabItem("str", R.string.haf_history_title_stationtables, de.talnolor.android.R.drawable.haf_menu_timetable_inactive, fragment));
	}

	/**
	 * @param nav           current screen nav
	 * @param tabs          list to add the tab defined here
	 * @param showUnused    passed on to the list as includeUnavailable
	 * @param showRalneVik show or hide the "Take me there" button
	 * @param listener      listener that is called when the user selects an entry from history
	 */
	public static void addConnections(ScreenHost nav, List<RssTabItem> tabs, boolean showUnused, boolean showRalneVik, HistoryAdapter.HistoryItemClickListener listener) {
		HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(HistoryRegistry.getFilteredConnections());
		builder.includeUnavailable = showUnused;
		builder.emptyTitleRes = R.string.haf_history_connections_hint;
		builder.showRalneVik = showRalneVik;
		HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
		// The Take me there handler is always attached, even when showRalneVik is false.
		fragment.ralneVikListener = new RalneVikHandler(nav.getContext(), nav.getNavigationStack(), nav, MainConfig.instance.getOnHistoryItemSelected());
		fragment.itemClickListener = listener;
		HistoryAdapter adapter = fragment.adapter;
		if (adapter != null) {
			adapter.itemClickListener = listener;
		}
		tabs.add(new RssTabItem("cr", R.string.haf_history_title_connections, de.talnolor.android.R.drawable.haf_ic_connection, fragment));
	}

	public void addRelations(ScreenHost nav, List<RssTabItem> tabs, boolean showUnused, int tabNameId, HistoryAdapter.HistoryItemClickListener listener) {
		HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(CacheRegistry.getRelationCache());
		builder.includeUnavailable = showUnused;
		builder.emptyTitleRes = R.string.haf_history_relations_hint;
		HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
		fragment.itemClickListener = listener;
		HistoryAdapter adapter = fragment.adapter;
		if (adapter != null) {
			adapter.itemClickListener = listener;
		}
		if (tabNameId == -1) {
			// Shares tab id "cro" with addRelationsTimetable, so with the default title these two
			// tabs collide.
			tabs.add(new RssTabItem("cro", R.string.haf_history_title_relations, de.talnolor.android.R.drawable.haf_ic_offline_conn, fragment));
		}
		else {
			String tabId = "cro" + nav.getContext().getResources().getString(tabNameId);
			tabs.add(new RssTabItem(tabId, tabNameId, de.talnolor.android.R.drawable.haf_ic_offline_conn, fragment));
		}
	}

	/**
	 * @param nav         current screen nav
	 * @param tabs        list to add the tab defined here
	 * @param showAll     passed on to the list as includeUnavailable
	 * @param listener    listener that is called when the user selects a location from history
	 * @param showRalneVik show or hide the take me there button
	 * @param nearbyHandler the logic to handle what happens when "Take me there" is clicked
     */
	public HistoryFragment addLocations(ScreenHost nav, List<RssTabItem> tabs, boolean showAll, LocationSelectListener listener, boolean showRalneVik, RalneVikNearbyHandler nearbyHandler) {
		HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(HistoryRegistry.getAllLocations());
		builder.includeUnavailable = showAll;
		builder.emptyTitleRes = R.string.haf_history_locations_hint;
		builder.showRalneVik = showRalneVik;
		HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
		fragment.ralneVikListener = nearbyHandler;
		fragment.itemClickListener = listener;
		HistoryAdapter adapter = fragment.adapter;
		if (adapter != null) {
			adapter.itemClickListener = listener;
		}
		tabs.add(new RssTabItem("loc", R.string.haf_history_title_locations, de.talnolor.android.R.drawable.haf_ic_spot, fragment));
		// The fragment is returned so callers can keep configuring it after the tab is added.
		return fragment;
	}

	/**
	 * @param nav        current screen nav
	 * @param tabs       list to add the tab defined here
	 * @param showAll    passed on to the list as includeUnavailable
	 * @param listener   listener that is called when the user selects a location from history
	 */
	public HistoryFragment addStations(ScreenHost nav, List<RssTabItem> tabs, boolean showAll, LocationSelectListener listener) {
		HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(HistoryRegistry.getMainLocations());
		builder.includeUnavailable = showAll;
		builder.emptyTitleRes = R.string.haf_history_stations_hint;
		HistoryFragment fragment = HistoryFragment.newInstance(nav, builder.build());
		fragment.itemClickListener = listener;
		HistoryAdapter adapter = fragment.adapter;
		if (adapter != null) {
			adapter.itemClickListener = listener;
		}
		tabs.add(new RssTabItem("st", R.string.haf_history_title_stations, de.talnolor.android.R.drawable.haf_ic_spot, fragment));
		return fragment;
	}

	public class TextListener extends MapEventAdapter {
		@Override
		public void onRegionClick(LocationItem item) {
			// Uses the shared callback, which is null until set; 10000 is passed through
			// unchanged.
			callback.selectLocation(item.location, 10000);
		}

	}

}
