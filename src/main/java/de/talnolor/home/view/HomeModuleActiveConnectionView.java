/*
 * Home screen card that shows one current connection. refresh picks a connection, preferring the
 * first route-store entry and otherwise taking the first history entry that is not expired and
 * departs within 240 minutes. When the network is up it starts a new search for that connection,
 * and the ConnectionListener rewrites the caches and posts an update once results arrive or the
 * search ends. Without a search, an ActiveConnectionUpdater is posted straight away, possibly with
 * a null connection, but only once navigation is set.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.ScreenHost;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import c.a.r.cache.ActiveConnectionList;
import c.a.r.cache.ConnectionEntry;
import c.a.r.cache.ConnectionListCache;
import c.a.r.cache.FilteredHistory;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.home.departures.FavoriteConnectionFragment;
import app.home.modules.ActiveConnectionHeaderUpdater;
import app.home.modules.ActiveConnectionLoadingUpdater;
import app.home.modules.RefreshableModule;
import app.home.modules.ActiveConnectionUpdater;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;

import g.y.ScreenHelpers;

import java.util.List;

public class HomeModuleActiveConnectionView extends HomeModuleView implements RefreshableModule {
    public LinearLayout contentLayout;
    public ProgressBar loadingBar;
    public FrameLayout noContentLayout;
    public ConnectionOverviewHeaderView headerView;
    public ConnectionView connectionView;
    public TextView errorText;

    public ScreenHost navigation;

    /**
     * Opens in the empty state: the connection view is hidden and the no-content layout shows the
     * "no active connection" text until an updater replaces it. Every lookup is null-checked, so a
     * layout missing one of these ids still builds.
     */
    public HomeModuleActiveConnectionView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_active_connection);

        contentLayout = findViewById(de.talnolor.common.R.id.home_module_favorite_connections_content);
        loadingBar = findViewById(de.talnolor.common.R.id.favorite_connection_content_loading);

        headerView = findViewById(de.talnolor.common.R.id.favorite_connection_header);
        if (headerView != null) {
            headerView.favoriteEnabled = false;
        }
        connectionView = findViewById(de.talnolor.common.R.id.favorite_connection_content);
        if (connectionView != null) {
            connectionView.setVisibility(View.GONE);
        }
        noContentLayout = findViewById(de.talnolor.common.R.id.favorite_connection_layout_no_content);
        if (noContentLayout != null) {
            noContentLayout.setVisibility(View.VISIBLE);
        }
        errorText = findViewById(de.talnolor.common.R.id.favorite_connection_content_text_error);
        if (errorText != null) {
            errorText.setText(de.talnolor.common.R.string.haf_home_module_activeconnection_none);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {
        Connection activeConn;

        // A stored route wins outright; the history scan below runs only when the route store is
        // empty.
        HistoryEntry<Connection> he = HistoryRegistry.getRouteStore().first();
        if (he == null) {

            // The cast assumes the connection history is a FilteredHistory, and each entry is cast
            // to ConnectionEntry, so any other type throws ClassCastException.
            FilteredHistory history = (FilteredHistory) HistoryRegistry.getConnectionHistory();
            List entryList = history.getEntries();

            activeConn = null;
            // Keeps the first qualifying entry in list order and stops there. If nothing
            // qualifies, activeConn stays null.
            for (int index = 0; index < entryList.size(); index++) {
                ConnectionEntry entry = (ConnectionEntry) entryList.get(index);
                boolean validConnection = false;
                if (entry.isExpired()) {
                    validConnection = false;
                }
                else {
                    int minutesNow = new DateTime().getMinutes();
                    Connection connection = entry.getValue();
                    int minutesDep = new DateTime(connection.getDate().getDayCount(), ScreenHelpers.stopTime(connection.getDepartureStop(), true)).getMinutes();
                    // Accepts any departure up to 240 minutes ahead, and also any departure
                    // already past. Example with minute values: now 1000 and departure 1200 gives
                    // 1240 >= 1200, so it is valid, while a departure at 1300 is rejected.
                    validConnection = minutesNow + 240 >= minutesDep;
                }
                if (validConnection) {
                    activeConn = entry.getValue();
                    break;
                }
            }
        } else {
            activeConn = he.getValue();
        }

        boolean started = false;
        // Searches only with a connection and a network link; otherwise the stored data is shown
        // as it is.
        if (activeConn != null && AppUtils.isNetworkConnected(getContext())) {
            SearchController connSearch = ScreenHelpers.createConnectionSearch(getContext(), (JourneyRequest) null);
            // A null controller leaves started false, so the fallback branch below still posts an
            // update.
            if (connSearch != null) {
                connSearch.addListener(new ConnectionListener(activeConn));
                connSearch.search(activeConn);
                started = true;
            }
        }

        // While a search runs, the header is drawn from the stored connection and a loading state
        // is shown; the listener posts the final update later.
        if (started) {
            post(new ActiveConnectionHeaderUpdater(this, activeConn));
            post(new ActiveConnectionLoadingUpdater(this));
        } else {
            if (navigation != null) {
                post(new ActiveConnectionUpdater(this, activeConn));
            }
        }
    }

    /**
     * Carries the connection that was searched, so onError and onFinish can redraw with it when no
     * fresh result is available.
     */
    public class ConnectionListener extends NoOpSearchListener {

        public final Connection connection;

        public ConnectionListener(Connection connection) {
            this.connection = connection;
        }

        @Override
        public void onSearchStarted(Connection searchConn, ConnectionList result) {
            ActiveConnectionList activeCache = HistoryRegistry.getRouteStore();
            HistoryEntry hEntry = activeCache.getEntry(searchConn);
            if (hEntry instanceof ConnectionEntry) {
                ConnectionEntry dynamic = ((ConnectionEntry) (activeCache.first()));
                activeCache.add(new ConnectionListCache.ConnectionParams(dynamic.getRequest(), searchConn, new DateTime()));
            }
            else if (HistoryRegistry.hasConnection(searchConn)) {
                HistoryRegistry.removeConnection(searchConn, true);
                HistoryRegistry.addConnection(searchConn, new DateTime());
            }
            refreshConnection(HomeModuleActiveConnectionView.this, searchConn);
        }

        @Override
        public void onError(ServiceResult result) {
            refreshConnection(HomeModuleActiveConnectionView.this, connection);
        }

        @Override
        public void onFinish() {
            refreshConnection(HomeModuleActiveConnectionView.this, connection);
        }
    }

    /**
     * Does nothing until navigation is set, because the updater needs it. The update is posted, so
     * it runs on the view's UI thread.
     */
    public static void refreshConnection(HomeModuleActiveConnectionView module, Connection updated) {
        if (module.navigation != null) {
            module.post(new ActiveConnectionUpdater(module, updated));
        }
    }

    /**
     * Rebuilds a journey request from the departure and arrival locations and the departure date
     * and time. A null module throws even though only the connection is read.
     */
    public static JourneyRequest buildRequest(HomeModuleActiveConnectionView module, Connection connection) {
        if (module == null) {
            throw new NullPointerException();
        }
        DateTime departureDateTime = new DateTime(connection.getDate().getDayCount(), ScreenHelpers.stopTime(connection.getDepartureStop(), true));
        return new JourneyRequest(connection.getDepartureStop().getLocation(), connection.getArrivalStop().getLocation(), departureDateTime);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (contentLayout != null && w != 0 && oldw == 0) {
            // set the height once, when the first width is known
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = FavoriteConnectionFragment.measureCardHeight(getContext(), w);
            contentLayout.setLayoutParams(params);
        }
    }
}
