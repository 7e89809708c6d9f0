/*
 * Shows the result list of a station table search and drives its refresh. onCreateView builds a
 * StationTableAdapter and binds it, and the other views, to live data from the SearchViewModel in
 * controller and its StationTableViewModel, so controller must be set before the view is created.
 * Refreshes come from pull-to-refresh, the menu action and a Timer that onResume starts and
 * onPause cancels. refresh and requestOnlineLoad are synchronized and share the loading and
 * refreshRequested flags. setUserVisibleHint starts the first search once the page becomes
 * visible. Tracking events go through Webbug, and the static overviewState suppresses repeated
 * overview events.
 */
package app.stationtable2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.push.Lane;
import app.push.Status;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.RouteHistoryEntry;
import app.request.p2w.P2wDownloader;
import app.request.p2w.TicketTask;
import app.stationtable4.StationTableQuery;
import app.format.UiHelpers;
import app.map.api.MapOptions;
import app.shortcuts.ShortcutTarget;
import app.stationtable3.StationTableFooterItem;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.ViewUtils;
import app.screens.JourneyDetailsScreen;
import app.screens.ShortcutEditorFragment;
import app.history.expand.LinkMovement;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;

/**
 * Screen that shows results of a wellalin request.
 */
public class StationTableFragment extends LiveDataBindingFragment {

    /**
     * Upper bound for the poll interval. A configured auto-refresh interval longer than 20 s is
     * still polled every 20 s.
     */
    private static final long MIN_REFRESH_INTERVAL = 20 * 1000L;
    private static final long DEFAULT_REFRESH_INTERVAL = 60 * 1000L;
    /**
     * Digits that build the two-character overview key: the first is for grouped, the second for
     * countdown. Example: grouped without countdown gives "10".
     */
    private static final String TRACK_OFF = "0";
    private static final String TRACK_ON = "1";

    /**
     * Static, so every instance shares it. It holds the last overview key tracked; trackOverview
     * skips the event while the key is unchanged, and setUserVisibleHint clears it to force a new
     * event.
     */
    public static String overviewState;

    /**
     * Stays true until the fragment is first visible. While it is true, requestOnlineLoad does
     * nothing and setUserVisibleHint may start the first search.
     */
    public boolean initialLoad = true;
    /**
     * Set by requestOnlineLoad. It makes the next refresh call only update the views instead of
     * searching, and it keeps the swipe spinner hidden during that load.
     */
    public boolean refreshRequested;
    /**
     * True when setHosts got no separate linked host. Top-level screens track their screen view
     * from onResume; other screens track it from setUserVisibleHint.
     */
    public boolean topLevel = false;
    public boolean pendingScreenTrack = false;
    public boolean grouped;
    public boolean countdown;

    public boolean moreRequested = false;

    public Timer refreshTimer;
    public BaseFragment host;
    public BaseFragment linkedHost;

    /**
     * Dereferenced without a null check by onCreateView, the listeners and setUserVisibleHint.
     */
    public SearchViewModel controller;

    public boolean loading;
    public long lastUpdate;

    public SwipeRefreshLayout swipeLayout;
    public RecyclerView stationList;

    public TextView emptyView;
    public View offlineButton;
    public TextView offlineText;

    public TextView connectionDateView;

    /**
     * When an online-only load was requested, this consumes the request and only updates the
     * views. Otherwise it starts an immediate search, unless a load is already running.
     */
    public final synchronized void refresh() {
        Webbug.trackEvent("wellalin-request-triggered", new Webbug.Param("type", "refresh"));

        if (refreshRequested) {
            refreshRequested = false;

            updateViews();

            return;
        }

        if (!loading) {
            controller.searchRunner.searchNow();
        }
    }

    /**
     * Starts an online-only search. It is skipped before the first visible load and while a load
     * runs. The flag it sets makes the following refresh call skip its own search.
     */
    public final synchronized void requestOnlineLoad() {
        if (initialLoad || loading) return;

        refreshRequested = true;
        controller.searchRunner.search(TalnolorDataTypes.SearchMode.ONLINE_ONLY, true);
    }

    /**
     * Pushes the shortcut editor for the current query onto the linked host. Does nothing while
     * there is no query.
     */
    public final void createShortcut() {
        StationTableQuery gp = controller.getSearchActions().getWellaLin().getValue();
        if (gp == null) return;

        ShortcutEditorFragment sef = new ShortcutEditorFragment(linkedHost, new ShortcutTarget(gp));
        getNavigator().pushScreen(sef, linkedHost, 7);
    }

    /**
     * Example: grouped with countdown gives key "11" and event type "grouped+countdown". The event
     * is sent only when the key differs from the last one tracked.
     */
    public final void trackOverview() {
        String type = (grouped ? TRACK_ON : TRACK_OFF)
                + (countdown ? TRACK_ON : TRACK_OFF);

        if (type.equals(overviewState)) {
            return;
        }
        overviewState = type;

        Webbug.trackEvent("wellalin-overview-displayed", new Webbug.Param("type", (grouped ? "grouped" : "chronological") + "+" + (countdown ? "countdown" : "bytime")));
    }

    /**
     * Sends screen events once per pendingScreenTrack request, as departures or arrivals according
     * to the query's departureFlag. Without a query the flag is still cleared and nothing is sent.
     */
    public final void trackScreenView() {
        if (!pendingScreenTrack) {
            return;
        }
        pendingScreenTrack = false;

        StationTableQuery q = controller.getSearchActions().getWellaLin().getValue();
        if (q != null) {
            String type = q.departureFlag ? "departures" : "arrivals";
            Webbug.trackScreen(requireActivity(), "wellalin-overview-" + type);

            Webbug.trackScreen(requireActivity(), "wellalin-overview",
                    new Webbug.Param("type", type)
            );
        }
    }

    /**
     * The spinner shows only for loads not started by requestOnlineLoad. Each live flag counts as
     * false when its value is null. The offline button appears only while loading, and only when
     * the results are filterable, online-only search is available and no offline fallback is
     * active.
     */
    public final void updateViews() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(loading && !refreshRequested);
        }

        if (offlineButton != null) {
            StationTableViewModel actions = controller.getSearchActions();

            boolean isFilterable = actions.controller.isFilterable.getValue() != null
                    && actions.controller.isFilterable.getValue();
            boolean isOnlineOnlyAvailable = actions.controller.isOnlineOnlyAvailable.getValue() != null
                    && actions.controller.isOnlineOnlyAvailable.getValue();
            boolean isOfflineFallback = actions.controller.isOfflineFallback.getValue() != null
                    && actions.controller.isOfflineFallback.getValue();

            boolean visible = isFilterable && !isOfflineFallback && isOnlineOnlyAvailable;

            offlineButton.setVisibility(loading && visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pull-to-refresh uses the same synchronized refresh as the menu action.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refresh();
        }
    }

    /**
     * Asks the current provider for more results, then re-sets the query value so the page
     * observers rebuild. With no provider it only sets a "no data" message. moreRequested is set
     * in both cases.
     */
    public class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Webbug.trackEvent("wellalin-overview-more-pressed");

            SearchViewModel.SearchRunner runner = controller.searchRunner;
            if (runner.provider != null) {
                SearchViewModel.updateMessage(controller, true);
                runner.provider.loadMore();
                controller.getSearchActions().reload();
            } else {
                SearchViewModel.setMessageText(controller, "no data", true);
            }
            moreRequested = true;
        }
    }

    /**
     * Downloads a ticket for the current query and marks a request as pending before it starts.
     * Cached detail info is passed to the downloader directly; otherwise a TicketTask gets the
     * query. Both paths hand over a new PendingResetCallback of the runner.
     */
    public class TicketClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            SearchViewModel.SearchRunner runner = controller.searchRunner;
            StationTableQuery query = controller.getResults().getValue();
            if (query != null) {
                controller.isRequestPending.postValue(Boolean.valueOf(true));
                P2wDownloader downloader = new P2wDownloader(runner.context);
                RouteHistoryEntry entry = CacheRegistry.findEntry(query);
                if (entry != null && entry.getDetailInfo() != null) {
                    downloader.startDownload(entry.getDetailInfo(), runner.new PendingResetCallback());
                } else {
                    // No cached data: load it on a background thread
                    SearchViewModel.SearchRunner.PendingResetCallback callback = runner.new PendingResetCallback();
                    new Thread(new TicketTask(downloader, downloader.context, query, callback)).start();
                }
            }
        }
    }

    /**
     * A null linkedHost makes this fragment the host of its own follow-up screens, which also
     * makes it top-level.
     */
    public void setHosts(BaseFragment host, BaseFragment linkedHost) {
        this.host = host;
        this.linkedHost = linkedHost != null ? linkedHost : this;
        topLevel = this.linkedHost == this;
    }

    /**
     * Bounds the map to the query's start location, with rotation enabled. Returns true even when
     * there is no query.
     */
    @Override
    public boolean handleMapScreen(BasicMapScreen mapScreen) {
        if (controller != null && controller.getSearchActions().getWellaLin().getValue() != null) {
            MapOptions options = new MapOptions();
            options.setRotationEnabled(true);
            options.boundingPoints = new GeoPoint[]{controller.getSearchActions().getWellaLin().getValue().startLocation.getPoint()};
            mapScreen.applyMapUpdate(options);
        }
        return true;
    }

    /**
     * The refresh action is added only when searching is not offline-only and button refresh is
     * allowed. The shortcut action is added only when home-screen shortcuts are available, and it
     * is not shown as an action even if there is room.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        requestMenuSetup();
        scheduleShow(host);

        boolean hasRefresh = AppConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE
                && AppConfig.instance.isButtonRefreshAllowed();
        boolean hasShortcuts = AppConfig.instance.isHomeScreenShortcutAvailable(getContext());
        if (hasRefresh) addMenuItem(new RefreshMenuAction(0, this::refresh));
        if (hasShortcuts) {
            addMenuAction(de.talnolor.common.R.string.haf_shortcut_menu_item, 5, this::createShortcut)
                    .setShowAsActionIfRoom(false);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_result, viewGroup, false);

        emptyView = root.findViewById(de.talnolor.common.R.id.list_empty);
        emptyView.setMovementMethod(LinkMovement.getInstance());

        swipeLayout = root.findViewById(de.talnolor.common.R.id.swipe_refresh_stations);
        if (swipeLayout != null) {
            swipeLayout.setEnabled(AppConfig.instance.isPullToRefreshAllowed() && AppConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE);
            swipeLayout.setOnRefreshListener(new RefreshListener());

            ViewUtils.setAccentColors(swipeLayout);
        }

        offlineText = root.findViewById(de.talnolor.common.R.id.text_offline);
        offlineButton = root.findViewById(de.talnolor.common.R.id.button_search_offline);
        connectionDateView = root.findViewById(de.talnolor.common.R.id.text_connection_date);

        // The listeners are inner classes, so clicks on list items, "more" and tickets reach this
        // fragment's controller.
        StationTableAdapter messagesAdapter = new StationTableAdapter(getContext(), new OpenJourneyListener(), new MoreClickListener(), new TicketClickListener());
        SearchViewModel viewModel = this.controller;
        // A weak reference lets the adapter reach this fragment as its lifecycle owner without
        // keeping it reachable.
        messagesAdapter.lifecycleOwner = new WeakReference<>(this);
        viewModel.getMessageResults().observe(getViewLifecycleOwner(), messagesAdapter::onMessagesChanged);
        DisplayPreferences displayPrefs = viewModel.config.productProvider;
        displayPrefs.countdownMode.observe(getViewLifecycleOwner(), messagesAdapter::setFilterActive);
        displayPrefs.groupMode.observe(getViewLifecycleOwner(), value -> messagesAdapter.setGrouped(viewModel, value));
        StationTableViewModel searchActions = viewModel.getSearchActions();
        searchActions.pageState.observe(getViewLifecycleOwner(), input -> messagesAdapter.setData(viewModel, input));
        searchActions.getResult().observe(getViewLifecycleOwner(), messagesAdapter::onSelectionChanged);
        StationTableFooterItem footerItem = messagesAdapter.footerItem;
        searchActions.laterLabel.observe(getViewLifecycleOwner(), new TextForwarder(footerItem));

        // The adapter's action-state observers are bound only when the configuration shows station
        // table actions.
        if (!AppConfig.instance.isStationTableActionsHidden() && AppConfig.instance.hasStationTableActions()) {
            searchActions.viewState.observe(getViewLifecycleOwner(), messagesAdapter::setGroupedVisible);
            searchActions.altViewState.observe(getViewLifecycleOwner(), messagesAdapter::setLoading);
            searchActions.controller.isRequestPending.observe(getViewLifecycleOwner(), messagesAdapter::setNoLoading);
        }

        stationList = root.findViewById(de.talnolor.common.R.id.list_station);
        stationList.setAdapter(messagesAdapter);

        if (offlineButton != null) {
            offlineButton.setOnClickListener(new OfflineSearchClickListener());
        }

        if (controller != null) {
            DisplayPreferences prefs = controller.config.productProvider;
            prefs.countdownMode.observe(getViewLifecycleOwner(), new CountdownModeObserver(this));
            prefs.groupMode.observe(getViewLifecycleOwner(), new GroupModeObserver(this));

            if (connectionDateView != null) {
                UiHelpers.bindVisibility(connectionDateView, getViewLifecycleOwner(), prefs.groupMode);
            }
        }

        // Each observer below receives this fragment as its target.
        StationTableViewModel actions = controller.getSearchActions();
        actions.getWellaLin().observe(getViewLifecycleOwner(), new DepartureTitleObserver(this));
        actions.titleLabel.observe(getViewLifecycleOwner(), new SubtitleObserver(this));
        actions.resultState.observe(getViewLifecycleOwner(), new LoadStateObserver(this));
        actions.journeyList.observe(getViewLifecycleOwner(), new ResultSizeObserver(this));
        actions.getResult().observe(getViewLifecycleOwner(), new RecyclerScrollObserver(this));

        if (emptyView != null) UiHelpers.bindText(emptyView, getViewLifecycleOwner(), actions.title);
        if (emptyView != null) {
            UiHelpers.bindVisibility(emptyView, getViewLifecycleOwner(), actions.emptyState);
        }
        // titleText carries the error messages of non-empty results, as set by TitleObserver. Each
        // one is shown as a short toast.
        actions.titleText.observe(getViewLifecycleOwner(), message -> Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter lets the list drop it when the view is destroyed while the
        // fragment lives on.
        stationList.setAdapter(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is cancelled on pause and recreated on resume, so its refresh ticks run only
        // while the fragment is resumed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The setting is in seconds. Example: 300 gives 300000 ms, polled every min(20000, 300000)
        // = 20000 ms, so the timer period is 5000 ms. A value of 0 or less uses 60000 ms, which
        // gives a 15000 ms period.
        long refreshInterval = AppConfig.instance.settings.getInt("STATIONTABLE_AUTO_REFRESH_INTERVAL", 0) * 1000L;
        long pollInterval;
        if (refreshInterval > 0) {
            pollInterval = Math.min(MIN_REFRESH_INTERVAL, refreshInterval);
        } else {
            pollInterval = DEFAULT_REFRESH_INTERVAL;
        }

        long period = pollInterval / 4;

        // First run at the start of the next full minute
        refreshTimer = new Timer();
        // The start time is rounded up to the next whole epoch minute: 10:30:25 becomes 10:31:00,
        // and exactly 10:30:00 also becomes 10:31:00. The task receives the raw configured
        // interval, not the poll interval.
        refreshTimer.schedule(new DelayedRefreshTask(this, refreshInterval), new Date(((System.currentTimeMillis() + DEFAULT_REFRESH_INTERVAL) / DEFAULT_REFRESH_INTERVAL) * DEFAULT_REFRESH_INTERVAL), period);

        // Top-level screens track their view on each resume; child pages track when they become
        // visible.
        if (topLevel) {
            pendingScreenTrack = true;
        }
        trackScreenView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Starts the first search when the page first becomes visible. This happens only when
        // there is no result state yet and a query exists, and it uses the query's own search
        // mode.
        Status state = controller.getSearchActions().resultState.getValue();
        StationTableQuery result = controller.getSearchActions().getWellaLin().getValue();

        if (isVisibleToUser && initialLoad && state == null && result != null) {
            controller.searchRunner.search(result.searchMode, false);
        }

        // Any visible call ends the initial-load phase, even without a query. This enables
        // requestOnlineLoad.
        if (isVisibleToUser) {
            initialLoad = false;
        }

        // Child pages clear the shared overviewState, so the overview event is sent again each
        // time they become visible. The screen is tracked only when an activity is attached,
        // because trackScreenView calls requireActivity.
        if (isVisibleToUser && !topLevel) {
            overviewState = null;
            trackOverview();
            pendingScreenTrack = true;
            if (getActivity() != null) {
                trackScreenView();
            }
        }
    }

    /**
     * Opens journey details for the tapped journey. Journeys without a route identity are ignored.
     */
    public class OpenJourneyListener implements StationTableAdapter.StationTableListener {

        @Override
        public void onJourneySelected(Lane journey) {
            if (journey.getRouteIdentity() == null) {
                return;
            }

            JourneyDetailsScreen screen = new JourneyDetailsScreen(talnolorContext, linkedHost,
                    journey, journey.getEnd());
            getNavigator().pushScreen(screen, null, 7);
        }
    }

    /**
     * Runs an offline-only search and hides the offline button at once. A later updateViews call
     * may show it again.
     */
    public class OfflineSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            controller.searchRunner.search(TalnolorDataTypes.SearchMode.OFFLINE_ONLY, true);
            offlineButton.setVisibility(View.GONE);
        }
    }
}
