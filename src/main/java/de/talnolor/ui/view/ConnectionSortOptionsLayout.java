/*
 * Shows up to four sort-mode toggle buttons side by side in a one-row grid, fed by a connection
 * group configuration. setConfiguration sizes the grid, decides whether the row is shown and hands
 * the new modes to an attached SortOptionsAdapter. The adapter binds one labeled toggle per mode
 * and highlights the one matching the current sort type. On a click it stores the chosen type in
 * HomeSettings, and in the persisted app settings when that is enabled. It then asks the overview
 * screen to re-sort and update, and posts an adapter refresh to the main thread.
 */
package de.talnolor.ui.view;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.base.HomeSettings;
import app.config.EventGroupStore;
import app.format.UiHelpers;
import app.connection.details.ConnectionGroupAdapters;
import app.tripplanner.search.ConnectionSortModes;
import app.connection.details2.ConnectionOverviewScreen;
import app.connection.details2.SortOptionsHolder;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

public class ConnectionSortOptionsLayout extends RecyclerView {

    public GridLayoutManager layoutManager;

    public ConnectionSortOptionsLayout(Context context) {
        super(context);
        initLayout();
    }

    public ConnectionSortOptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ConnectionSortOptionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public final void initLayout() {
        // Starts with one column; setConfiguration widens the grid to the number of modes.
        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
        // no overscrolling
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setConfiguration(ConnectionGroupConfiguration configuration) {
        ConnectionSortModes sortModes = new ConnectionSortModes(configuration);
        // The span count is the mode count clamped to 1..4: zero modes give 1, three give 3 and
        // six give 4, matching the four-item cap in getItemCount.
        layoutManager.setSpanCount(Math.min(Math.max(sortModes.getSortModes().size(), 1), 4));
        // The row appears only in tabbed-groups mode with the setting on, at least two modes and a
        // non-empty adapter. The adapter's count is checked before its modes are replaced below,
        // so an adapter must already be attached and filled.
        boolean showView = MainConfig.instance.getConnectionGroupMode() == MainConfig.ConnectionGroupMode.TABBED_GROUPS
                && AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false)
                && sortModes.getSortModes().size() >= 2
                && getAdapter() != null && getAdapter().getItemCount() > 0;
        ViewUtils.setVisibilityOr(this, showView, View.GONE);

        // Other adapter types keep their data and are not notified.
        if(getAdapter() instanceof SortOptionsAdapter) {
            ((SortOptionsAdapter) getAdapter()).sortModes = sortModes;
            getAdapter().notifyDataSetChanged();
        }
    }

    public static class SortOptionsAdapter extends RecyclerView.Adapter {

        public Context context;

        public SortSelectionListener listener;

        public HomeSettings sortPreferences;
        public ConnectionSortModes sortModes;

        public SortOptionsAdapter(Context context, ConnectionGroupConfiguration configuration) {
            this.context = context;

            sortPreferences = HomeSettings.getInstance();

            sortModes = new ConnectionSortModes(configuration);
        }

        /**
         * Resolves the sort type to highlight. A saved type is used only if one of the configured
         * modes has it; otherwise a default is chosen and written back, so this call can change
         * the preferences.
         */
        public TalnolorDataTypes.ConnectionSortType getCurrentSortType() {
            TalnolorDataTypes.ConnectionSortType savedSortType = null;
            if(sortPreferences.persistSortMode) {
                try {
                    // A missing or unknown stored name makes valueOf throw; the exception is
                    // swallowed and treated as no saved type.
                    savedSortType = TalnolorDataTypes.ConnectionSortType.valueOf(sortPreferences.appSettings.getString("connectionSortMode"));
                } catch (Exception e) {
                    // ignore
                }
            } else {
                savedSortType = sortPreferences.sortType;
            }
            if(savedSortType != null) {
                for(ConnectionSortMode mode : sortModes.getSortModes()) {
                    if(mode.getType() == savedSortType) {
                        return savedSortType;
                    }
                }
            }
            // Fallback order: with configured modes, the configuration's initial mode, else
            // TIME_DEPARTURE; without any modes, TIME_AUTO. For example, a saved type that the
            // configuration does not offer ends up here.
            TalnolorDataTypes.ConnectionSortType sortType = (sortModes.hasSortModes
                    ? sortModes.groupConfiguration.getInitialSortMode() != null ? sortModes.groupConfiguration.getInitialSortMode()
                    : new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.TIME_DEPARTURE)
                    : new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.TIME_AUTO)).getType();
            sortPreferences.sortType = sortType;
            if(sortPreferences.persistSortMode) {
                sortPreferences.appSettings.put("connectionSortMode", sortType.name());
            }
            return sortType;
        }

        @Override
        public int getItemCount() {
            // Null modes give zero buttons.
            int count = sortModes != null ? sortModes.getSortModes().size() : 0;
            count = Math.min(count, 4); // at most 4 buttons
            return count;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SortOptionViewHolder viewHolder = (SortOptionViewHolder) holder;
            ConnectionSortMode sortMode = sortModes.getSortModes().get(position);

            String name = null;
            Context context = this.context;
            // The server-provided name is used only when this setting is on, connection groups are
            // loaded and the mode has a name; otherwise the resource named by nameId, with the
            // plain name as fallback.
            if (MainConfig.instance.settings.getBoolean("SRVINFO_CONNECTION_GROUPS", false) && EventGroupStore.getInstance().connectionGroups != null && sortMode.getName() != null) {
                name = sortMode.getName();
            } else {
                name = UiHelpers.getStringByName(context, sortMode.getNameId(), null);
                if (name == null) {
                    name = sortMode.getName();
                }
            }
            viewHolder.label.setText(name);

            viewHolder.label.setContentDescription(this.context.getString(R.string.haf_conn_sortmode_accessibility, name));

            // The selection is recomputed on every bind, so the notifyDataSetChanged after a click
            // moves the highlight.
            boolean isSelected = getCurrentSortType() == sortMode.getType();
            viewHolder.label.setSelected(isSelected);

            viewHolder.label.setOnClickListener(view -> viewHolder.onOptionClicked(sortMode, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, since the RecyclerView adds the item view itself.
            TextView view = (TextView) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_togglebutton_sort_option, parent, false);
            return new SortOptionViewHolder(view);
        }

        public class SortOptionViewHolder extends RecyclerView.ViewHolder {

            public TextView label;

            public SortOptionViewHolder(View itemView) {
                super(itemView);
                // A root view that is not a TextView leaves label null.
                label = itemView instanceof TextView ? (TextView) itemView : null;
            }

            public void onOptionClicked(ConnectionSortMode sortMode, View v) {
                // The in-memory type is set first, so both the re-sort and the later rebind see
                // the new choice.
                SortOptionsAdapter.this.sortPreferences.sortType = sortMode.getType();
                if(sortPreferences.persistSortMode) {
                    sortPreferences.appSettings.put("connectionSortMode", sortMode.getType().name());
                }
                if(listener != null) {
                    // The listener is cast to SortOptionsHolder, so any listener assigned must be
                    // one.
                    SortOptionsHolder optionsHolder = (SortOptionsHolder) listener;
                    ConnectionOverviewScreen.sortConnections(optionsHolder.screen);
                    ConnectionOverviewScreen.updateSortViews(optionsHolder.screen);
                    ConnectionGroupAdapters groupAdapters = optionsHolder.screen.groupSwitcher;
                    // Posted to the main looper, so the adapter refresh runs after this click
                    // handler finishes.
                    new Handler(Looper.getMainLooper()).post(groupAdapters::refreshAdapters);
                }
                // Rebinds all buttons so the highlight moves to the clicked mode.
                SortOptionsAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * Declares no methods; onOptionClicked reaches the screen through the cast instead.
         */
        public interface SortSelectionListener {
        }
    }
}
