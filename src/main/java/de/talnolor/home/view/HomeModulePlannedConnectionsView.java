/*
 * Shows the connection history entries as ViewPager pages, three per page, with a text placeholder
 * page when the history is empty. The constructor inflates the layout and wires the pager through
 * setupViews. refresh re-binds the adapter held in pagerAdapter and, in right-to-left layouts,
 * moves to the last pager position, which the adapter maps back to the first page of entries.
 * Tapping a row pushes a ConnectionDetailScreen onto the navigation stack of connectionsProvider,
 * so connectionsProvider and navigationTarget must be set before refresh or a tap.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.ScreenHost;
import app.push.Connection;
import c.a.r.cache.ConnectionEntry;
import c.a.r.cache.FilteredHistory;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.format.UiHelpers;
import app.home.modules.RefreshableModule;
import app.home.departures.HomeFragment;
import app.connection.details2.ConnectionDetailScreen;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;

import java.util.List;

/**
 * A home module which shows your planned connections.
 */
public class HomeModulePlannedConnectionsView extends HomeModulePagerView implements RefreshableModule {

    /**
     * Number of planned connections shown on one page
     */
    private static final int CONNECTIONS_PER_PAGE = 3;

    /**
     * Supplies the context for the right-to-left check in refresh and the navigation stack for
     * opening connection details; refresh uses it without a null check.
     */
    public ScreenHost connectionsProvider;

    public PlannedConnectionsAdapter pagerAdapter;
    /**
     * Target screen passed on when opening the details of a connection
     */
    public HomeFragment navigationTarget;

    /**
     * Creates a new HomeModulePlannedConnectionsView instance.
     */
    public HomeModulePlannedConnectionsView(Context context) {
        super(context);

        setupViews(
                R.layout.haf_view_home_module_plannedconnections,
                de.talnolor.common.R.id.home_module_plannedconnections_pager,
                de.talnolor.common.R.id.home_module_plannedconnections_page_indicator);
    }

    @Override
    public void refresh() {
        // detach the adapter first so that pager and indicator are rebuilt
        setPagerAdapter(null);

        setPagerAdapter(pagerAdapter);

        // set-up initial position
        if (AppUtils.isRightToLeft(connectionsProvider.getContext()) && pagerAdapter != null && pager != null) {
            // Example: 7 entries give 3 pages, so the pager starts at position 2, which
            // instantiateItem maps to data page 0.
            pager.setCurrentItem(pagerAdapter.getCount() - 1);
        }
    }

    /**
     * ViewPager adapter that is used for displaying planned connections, a fixed number of them per page.
     */
    public class PlannedConnectionsAdapter extends androidx.viewpager.widget.PagerAdapter {
        /**
         * Taken from the connection history when the adapter is built; each entry is later cast to
         * ConnectionEntry, so any other entry type would throw ClassCastException.
         */
        public final List<HistoryEntry<Connection>> entries;
        public boolean rightToLeft;

        public PlannedConnectionsAdapter() {
            super();
            FilteredHistory connections = (FilteredHistory) HistoryRegistry.getConnectionHistory();
            entries = connections.getEntries();

            rightToLeft = AppUtils.isRightToLeft(getContext());
        }

        @Override
        public int getCount() {
            // Pages are the entry count divided by three and rounded up, with a floor of one so an
            // empty history still yields the placeholder page: 7 entries give ceil(2.33) = 3, and
            // 0 entries give 1.
            return Math.max((int) Math.ceil(entries.size() / (float) CONNECTIONS_PER_PAGE), 1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;

            if (entries.size() == 0) {
                // placeholder page when there are no planned connections
                TextView emptyView = new TextView(getContext());
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setPadding(0, 8, 0, 8);
                emptyView.setText(de.talnolor.common.R.string.haf_history_no_favorites);

                view = emptyView;
            } else {
                if (rightToLeft) {
                    // Mirrors the page order in right-to-left layouts: with 3 pages, pager
                    // position 0 shows data page 2.
                    position = getCount() - position - 1;
                }

                int offset = position * CONNECTIONS_PER_PAGE;
                // The last page may be partial: with 7 entries, page 2 starts at offset 6 and
                // holds min(3, 7 - 6) = 1 entry.
                int numEntries = Math.min(CONNECTIONS_PER_PAGE, entries.size() - offset);
                ConnectionEntry[] connections = new ConnectionEntry[numEntries];

                for (int i = 0; i < numEntries; i++) {
                    connections[i] = (ConnectionEntry) entries.get((offset + i));
                }
                view = new ConnectionItemView(getContext(), connections);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * One vertical page with one inflated row per given entry, each showing planned departure and
     * arrival times, stop names and the duration.
     */
    public class ConnectionItemView extends LinearLayout {
        public ConnectionItemView(Context context, ConnectionEntry[] connections) {
            super(context);

            ViewGroup.LayoutParams mwLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setOrientation(VERTICAL);
            setLayoutParams(mwLp);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (HistoryEntry entry : connections) {
                View itemView = inflater.inflate(R.layout.haf_view_plannedconnection_item, this, false);

                Connection connection = (Connection) entry.getValue();

                ViewUtils.setTextAndDescription(itemView.findViewById(de.talnolor.common.R.id.text_history_item_from_time),
                        UiHelpers.formatStopTime(getContext(), connection.getDepartureStop().getPlannedDepartureTime(), true), null
                );
                ViewUtils.setTextAndDescription(itemView.findViewById(de.talnolor.common.R.id.text_history_item_from),
                        connection.getDepartureStop().getLocation().getName(), null
                );
                ViewUtils.setTextAndDescription(itemView.findViewById(de.talnolor.common.R.id.text_history_item_to_time),
                        UiHelpers.formatStopTime(getContext(), connection.getArrivalStop().getPlannedArrivalTime(), true), null
                );
                ViewUtils.setTextAndDescription(itemView.findViewById(de.talnolor.common.R.id.text_history_item_to),
                        connection.getArrivalStop().getLocation().getName(), null
                );
                ViewUtils.setTextAndDescription(itemView.findViewById(de.talnolor.common.R.id.text_history_item_time),
                        UiHelpers.formatDuration(getContext(), connection.getDuration()), null
                );

                addView(itemView, mwLp);

                // Each row captures its own connection, so a tap opens the details of that
                // connection with this module's navigationTarget and the "home" tag.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackPress();
                        final ConnectionDetailScreen screen = new ConnectionDetailScreen(connectionsProvider, navigationTarget, connection, null, null, false);
                        connectionsProvider.getNavigationStack().pushScreenWithTag(screen, navigationTarget, "home", 7);
                    }
                });
            }
        }
    }
}
