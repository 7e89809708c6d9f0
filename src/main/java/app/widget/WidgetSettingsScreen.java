/*
 * A screen where the user picks what a new widget shows. A `QuickInputPanel` lists history entries
 * and lets the user pick a location, limited to the types in `allowedTypes`. `ItemClickHandler`
 * turns the chosen entry or location into `RequestParams` and hands them to the `Callback`.
 * `onCreateView` shows the panel only when there is something to choose; otherwise it shows a
 * note. The pending action set in the constructor ends the configuration when the user goes back.
 */
package app.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.push.DateTime;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.FilteredHistory;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryMatcher;
import c.a.r.cache.HistoryRegistry;
import c.a.r.cache.HistoryRepository;
import c.a.r.cache.RouteHistoryEntry;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;
import app.ui.BaseFragment;
import app.ui.selection.LocationSelectListener;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.QuickInputPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetSettingsScreen extends BaseFragment {

    /**
     * Receives every request picked through `ItemClickHandler`.
     */
    public Callback listener;

    public List<String> allowedTypes = new ArrayList<>();

    public WidgetSettingsScreen(ScreenHost app, Callback list, String[] allowedList) {
        super(app);
        this.listener = list;
        setTitle(app.getContext().getString(R.string.haf_app_name));
        // `Arrays.asList` yields a fixed-size list backed by the passed array, so the types are
        // only read, never changed.
        allowedTypes = Arrays.asList(allowedList);
        // Going back finishes the widget configuration without a choice.
        pendingAction = new FinishRunnable(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.haf_widget_settings_screen, container, false);

        TextView widgetAddNote = v.findViewById(de.talnolor.common.R.id.widget_add_note);
        TextView widgetTitleHint = v.findViewById(de.talnolor.common.R.id.widget_title_hint);

        // In online mode the note and title hint get their online texts; otherwise the layout's
        // texts remain.
        if (AppConfig.instance.isOnlineWidgetsEnabled()) {
            widgetAddNote.setText(de.talnolor.common.R.string.haf_widget_settings_screen_add_online);
            widgetTitleHint.setText(de.talnolor.common.R.string.haf_widget_settings_screen_title_online);
        }

        QuickInputPanel panel = v.findViewById(de.talnolor.common.R.id.tabhost_history);
        panel.setupForWidgetCreation(talnolorContext, getChildFragmentManager(), new ItemClickHandler(), allowedTypes.toArray(new String[1]));

        // Without online widgets this is decided by the caches: a connection entry or a
        // station-table history entry, each counting only if its type is allowed. In online mode
        // the value is replaced below.
        boolean hasData = AppConfig.instance.isOnlineWidgetsEnabled() || (allowedTypes.contains("CONNECTION") && CacheRegistry.getRelationCache().getEntries().size() > 0) || (allowedTypes.contains("STATIONTABLE") && CacheRegistry.getHistoryListCache().getEntries().size() > 0);

        if (AppConfig.instance.isOnlineWidgetsEnabled()) {
            boolean hasLocalData = true;
            // In online mode, connection history is checked first. For station tables, a setting
            // chooses between saved favorite queries and the main locations.
            if (allowedTypes.contains("CONNECTION") && HistoryRegistry.getFilteredConnections().getEntries().size() > 0) {
                hasLocalData = true;
            } else if (allowedTypes.contains("STATIONTABLE")) {
                HistoryRepository repo;
                if (AppConfig.instance.settings.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
                    // The favorites filter is built once and stored in the static registry field,
                    // so later screens reuse the same instance.
                    if (HistoryRegistry.savedStationTableQueries == null) {
                        HistoryRegistry.savedStationTableQueries = new FilteredHistory<>(HistoryRegistry.getStationTableQueries(), HistoryMatcher.FAVORITES);
                    }
                    repo = HistoryRegistry.savedStationTableQueries;
                } else {
                    repo = HistoryRegistry.getMainLocations();
                }
                if (repo.getEntries().size() > 0) {
                    hasLocalData = true;
                } else {
                    hasLocalData = false;
                }
            } else {
                hasLocalData = false;
            }
            hasData = hasLocalData;
        }

        if (hasData) {
            panel.setVisibility(View.VISIBLE);
            widgetAddNote.setVisibility(View.GONE);
        } else {
            panel.setVisibility(View.GONE);
            widgetAddNote.setVisibility(View.VISIBLE);
        }
        return v;
    }

    public class ItemClickHandler extends LocationSelectListener {
        @Override
        public void onItemClick(View view, HistoryEntry entry) {
            // Route entries without a detail summary are ignored, so no request is handed on.
            if (entry instanceof RouteHistoryEntry) {
                RouteHistoryEntry routeEntry = (RouteHistoryEntry) entry;
                if (routeEntry.getDetailSummary() != null) {
                    listener.onRequestSelected(routeEntry.getDetailSummary().connection);
                }
            } else if (entry.getValue() instanceof RequestParams) {
                listener.onRequestSelected((RequestParams) entry.getValue());
            } else if (entry.getValue() instanceof Location) {
                // A plain location becomes a station-table query for the current time.
                listener.onRequestSelected(new StationTableQuery((Location) entry.getValue(), new DateTime(), true));
            }
        }

        @Override
        public void onLocationSelected(View view, Location location) {
            // A location picked directly is handled the same way as a location history entry.
            listener.onRequestSelected(new StationTableQuery(location, new DateTime(), true));
        }
    }

    /**
     * Receives the request chosen for the widget.
     */
    public interface Callback {
        void onRequestSelected(RequestParams params);
    }
}
