/*
 * Drives the expandable connection overview by listening to a search controller and turning each
 * result into one clickable row per connection through the adapter. The rows are stored in the
 * shared ConnectionExpandViews item list, and the ExpandView is then refreshed on the main thread.
 * Expanding the view triggers scrollDown and collapsing it calls cancel. Around each search the
 * callbacks toggle the loading view and the scroll buttons. When the configuration is scrollable,
 * the constructor inflates the scroll-button layouts and wires all four buttons through one
 * ButtonsCallback. View changes go through AppUtils.runOnMainThread or a main-looper Handler.
 */
package app.connection.overview;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.search.t2.ServiceResult;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.connection.details.ConnectionOverviewAdapter;
import app.connection.details2.ConnectionOverviewScreen;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionHintView;
import de.talnolor.ui.view.ExpandView;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered elsewhere as the ExpandView's expand listener, since it implements
 * OnExpandedChangeListener.
 */
public class ConnectionOverviewController implements ExpandView.OnExpandedChangeListener {

    // ----------------------- MEMBERS -------------------------
    public ConnectionExpandViews views;

    public ExpandView expandView;
    public ScreenHost contextView;

    public SearchController searchController;
    public ConnectionOverviewAdapter adapter;
    public ConnectionGroupConfiguration configuration; // Configuration for the connectionOverview-Screen.


    // ----------------------- METHODS -------------------------

    public ConnectionOverviewController(ExpandView expandView, ScreenHost context, SearchController controller,
                                        ConnectionExpandViews views, ConnectionGroupConfiguration configuration){
        this.configuration = configuration;
        this.views = views;
        this.contextView = context;
        this.expandView = expandView;

        // create the UI-adapter for the connection data
        this.adapter = new ConnectionOverviewAdapter(context.getContext(), null, false);

        this.searchController = controller;
        // From here on, every search event of this controller is routed to SearchCallback.
        searchController.addListener(new SearchCallback());

        // When the configuration is not scrollable, no scroll buttons are inflated, and
        // scrollButtonsAbove, scrollButtonsBelow, firstButton and lastButton stay null.
        if (configuration.isScrollable()) {
            // A single callback object serves all four listeners; it only exposes this controller.
            ButtonsCallback cb = new ButtonsCallback();
            LayoutInflater inflater = LayoutInflater.from(views.context);
            // With the default of true, all four buttons come from one layout that sits below the
            // list.
            boolean isBelow = AppConfig.instance.settings.getBoolean("OVERVIEW_SCROLLBUTTONS_ONLY_BELOW_LIST", true);
            if (isBelow) {
                views.scrollButtonsBelow = inflater.inflate(de.talnolor.android.R.layout.haf_view_connection_scroll_buttons, null);

                Button laterButton = views.scrollButtonsBelow.findViewById(R.id.button_later);
                laterButton.setOnClickListener(new LaterClickListener(views, cb));
                // Kept in views so that LastButtonVisibility and FirstButtonVisibility can toggle
                // it after each search.
                views.lastButton = views.scrollButtonsBelow.findViewById(R.id.button_last);
                views.lastButton.setOnClickListener(new LastClickListener(views, cb));

                Button earlierButton = views.scrollButtonsBelow.findViewById(R.id.button_earlier);
                earlierButton.setOnClickListener(new EarlierClickListener(views, cb));
                views.firstButton = views.scrollButtonsBelow.findViewById(R.id.button_first);
                views.firstButton.setOnClickListener(new FirstClickListener(views, cb));
            } else {
                // In this layout, later and last sit in the container below the list, while
                // earlier and first sit in the container above it. createExpandedViews inserts the
                // above container at index 1, directly after the message list.
                views.scrollButtonsBelow = inflater.inflate(de.talnolor.android.R.layout.haf_view_connection_scroll_buttons_below, null);
                views.scrollButtonsAbove = inflater.inflate(de.talnolor.android.R.layout.haf_view_connection_scroll_buttons_above, null);

                Button laterButton = views.scrollButtonsBelow.findViewById(R.id.button_later);
                laterButton.setOnClickListener(new LaterClickListener(views, cb));
                views.lastButton = views.scrollButtonsBelow.findViewById(R.id.button_last);
                views.lastButton.setOnClickListener(new LastClickListener(views, cb));

                Button earlierButton = views.scrollButtonsAbove.findViewById(R.id.button_earlier);
                earlierButton.setOnClickListener(new EarlierClickListener(views, cb));
                views.firstButton = views.scrollButtonsAbove.findViewById(R.id.button_first);
                views.firstButton.setOnClickListener(new FirstClickListener(views, cb));
            }
        }
    }

    /**
     * Does nothing for a non-scrollable configuration, so the null button containers are never
     * touched through this path.
     */
    public static void setScrollButtonsVisible(ConnectionOverviewController controller, final boolean visible) {
        if (controller.configuration.isScrollable()) {
            AppUtils.runOnMainThread(new ScrollButtonsVisibility(controller, visible));
        }
    }

    // builds a clickable view for every connection of the adapter
    public static List<View> prepareOverviewConnection(ConnectionOverviewController controller, ConnectionOverviewAdapter adapter) {
        // Builds one view per adapter position, so a count of zero returns an empty list.
        List<View> viewList = new ArrayList<View>(adapter.getCount());
        // Parent-layout of the connection views
        LinearLayout viewGroup = new LinearLayout(controller.contextView.getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // viewGroup is only passed to getView as the parent and is never added to the screen
            // here.
            final View view = adapter.getView(i, viewGroup);
            final int currentI = i;
            // The listener stores the position i rather than the connection, so a later frame
            // assigned to adapter.connection changes what a click on an old row opens.
            view.setOnClickListener(new ConnectionClickListener(controller, currentI));
            viewList.add(view);
        }
        return viewList;
    }

    public static void showConnectionViews(ConnectionOverviewController controller, final List<View> viewList) {
        // The caller's list becomes the shared item list and is changed in place. For example, a
        // hint plus three rows ends up as [loadingView, hint, row0, row1, row2].
        controller.views.items = viewList;
        viewList.add(0, controller.views.loadingView);
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // The refresh is posted to the main looper, so it runs after the list above has been set.
        mainThreadHandler.post(new ExpandViewRefresher(controller));
    }

    @Override
    public void onExpandedChanged(ExpandView expandView, boolean isExpanded) {
        // Expanding starts the group's search (lists that already answer it are shown again
        // without a request); collapsing cancels a search that still runs.
        if (isExpanded) {
            searchController.scrollDown();
        } else {
            searchController.cancel();
        }
    }

    /**
     * Overrides only the events this screen reacts to; the other events keep the no-op behaviour
     * of NoOpSearchListener.
     */
    public class SearchCallback extends NoOpSearchListener {
        // outer controller, used by the runnables posted from this callback
        public final ConnectionOverviewController controller = ConnectionOverviewController.this;

        @Override
        public void onError(ServiceResult res) {
            CharSequence error = UiHelpers.getErrorText(contextView.getContext(), res);

            CharSequence errorMsg = error;

            // If a list is already shown, it is kept, and only when the front screen is a
            // ConnectionOverviewScreen are the buttons restored, loading hidden and the error
            // toasted. With no list yet, the error text replaces the content instead.
            if (adapter.connection != null){
                BaseFragment frontScreen = contextView.getNavigationStack().getScreenOrRoot(false);
                if (frontScreen instanceof ConnectionOverviewScreen) {
                    setScrollButtonsVisible(ConnectionOverviewController.this, true);
                    views.setLoadingVisible(false);
                    AppUtils.runOnMainThread(new ToastRunnable(this, error));
                }
            }else{
                AppUtils.runOnMainThread(new NoConnectionRunnable(this, errorMsg));
            }
        }

        @Override
        public void onSearchStarted(Connection refreshedConnection, ConnectionList connectionList) {
            // A non-null list is rendered at once as a REFRESH_SINGLE frame; a null list leaves
            // the views unchanged.
            if (connectionList != null) {
                onSearchActionWithFrame(SearchListener.SearchAction.REFRESH_SINGLE, connectionList);
                return;
            }
        }
        @Override
        public void onSearchActionDone(SearchListener.SearchAction searchAction) {
            // prevent other scroll action while searching for more connections
            views.setLoadingVisible(true);
            // Hidden together with the loading view being shown, and restored by onSearchAction,
            // onError or a button handler.
            setScrollButtonsVisible(ConnectionOverviewController.this, false);
        }

        @Override
        public void onSearchActionWithFrame(SearchListener.SearchAction searchAction, ConnectionList frame) {
            // setting of class members
            adapter.connection = frame;
            // With the default of false, both the first and the last buttons are hidden whatever
            // the frame holds.
            boolean enableFirstAndLast = AppConfig.instance.settings.getBoolean("FIRST_AND_LAST_JOURNEY", false);
            // set visibility of the first and last button

            boolean activateFirstButton = enableFirstAndLast && (frame == null || (frame.getLastConnection() == null && frame.isEmpty()));
            // Example: with the setting on and a null frame, both this flag and the last-button
            // flag are true, so both buttons become visible.
            AppUtils.runOnMainThread(new FirstButtonVisibility(views, activateFirstButton));
            // With a non-null frame, this is true only when getFirstConnection is null and the
            // frame reports isComplete.
            boolean activateLastButton = enableFirstAndLast && (frame == null || (frame.getFirstConnection() == null && frame.isComplete()));
            AppUtils.runOnMainThread(new LastButtonVisibility(views, activateLastButton));

            // Built after adapter.connection is set to frame, so the rows show the new frame.
            List<View> viewList = prepareOverviewConnection(ConnectionOverviewController.this, adapter);

            // Dereferences frame, so a null frame passed by the button checks above skips the hint.
            if (frame != null && frame.getSortedList() != null && AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_HINT_NO_CON_FOUND_SEARCH_DATE", true)) {

                DateTime d;
                // A missing request time falls back to a newly created DateTime.
                if (frame.getSortedList().requestTime == null) {
                    d = new DateTime();
                } else {
                    d = frame.getSortedList().requestTime;
                }

                if (!Boolean.valueOf(g.y.ScreenHelpers.hasConnectionOnDay(d, frame) )) {
                    ConnectionHintView hint = new ConnectionHintView(contextView.getContext());
                    hint.setHintText(R.string.haf_no_connection_date_of_search);
                    hint.setDateText(d);
                    // Placed in front of the rows; showConnectionViews then puts the loading view
                    // before it.
                    viewList.add(0, hint);
                }
            }

            showConnectionViews(ConnectionOverviewController.this, viewList);
        }

        @Override
        public void onSearchAction(SearchListener.SearchAction searchAction) {
            // When there are no rows, the adapter's empty view showing the no-connection text
            // becomes the only item besides the loading view. When there are rows, these freshly
            // built views are not stored, and only the scroll buttons are shown again.
            views.setLoadingVisible(false);
            final List<View> viewList = prepareOverviewConnection(ConnectionOverviewController.this, adapter);
            if (viewList.isEmpty()) {
                adapter.setText(contextView.getContext().getText(R.string.haf_no_connection));
                viewList.add(adapter.emptyView);
                showConnectionViews(ConnectionOverviewController.this, viewList);
            } else {
                setScrollButtonsVisible(ConnectionOverviewController.this, true);
            }
        }
    }

    /**
     * All four scroll-button click listeners cast their holder to this type to reach the
     * controller.
     */
    public class ButtonsCallback implements ConnectionExpandViews.ExpandCallback {
        // outer controller, used by the scroll button click listeners
        public final ConnectionOverviewController controller = ConnectionOverviewController.this;
    }

}
