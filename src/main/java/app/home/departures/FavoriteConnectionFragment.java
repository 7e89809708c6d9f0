/*
 * Shows one favourite journey request as a home screen card: a header for the request, a loading
 * placeholder, and then either the first connection found or an error text. onCreateView inflates
 * the page once, copies the request and starts a connection search on it. JourneySearchCallback
 * receives the outcome and hands it to FavoriteJourneyUpdater or FavoriteContentUpdater, which are
 * posted to the main thread and switch the fragment's public view fields. measureCardHeight
 * estimates the card's height from a separate inflation without data. A click anywhere on the card
 * opens the planner with the stored request.
 */
package app.home.departures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.homescreen.HomeScreenModule;
import app.push.ConnectionList;
import defaults.Defaults;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener.SearchAction;
import app.connection.details2.ScreenHolder;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.FragmentRegistry;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;

import g.y.ScreenHelpers;

public class FavoriteConnectionFragment extends Fragment {
    /**
     * Cache ViewGroup, so we don't have to inflate it again after fragment recreation.
     */
    public ViewGroup rootView;

    /**
     * Host that supplies the context and navigation stack and is used to build the search.
     */
    public ScreenHost screen;

    /**
     * The favourite's request, shown in the header and used on click; only a copy of it is
     * searched.
     */
    public JourneyRequest request;

    /**
     * Run before the planner opens on a click; may be null.
     */
    public HomeScreenModule.ModuleCallback listener;

    /**
     * Data comes in through the constructor, and the instance is registered with FragmentRegistry
     * as soon as it is built.
     */
    public FavoriteConnectionFragment(ScreenHost screen, JourneyRequest request, HomeScreenModule.ModuleCallback listener) {
        this.screen = screen;
        this.request = request;
        this.listener = listener;
        FragmentRegistry.getInstance().register(this);
    }

    /**
     * These view fields stay null until onCreateView has found them in the layout;
     * FavoriteContentUpdater checks each one before use.
     */
    public ConnectionOverviewHeaderView header;

    public ConnectionView connectionView;

    public TextView errorView;

    public FrameLayout noContentLayout;

    public View loadingView;

    /**
     * Returns header height plus one divider plus a connection view laid out at the given width
     * with no connection, so a card can be sized before any search finishes. Views missing from
     * the layout count as zero. For example, a 48 px header, a 1 px divider and 120 px of content
     * give 169. The layout is inflated without a parent, which the annotation permits.
     */
    @SuppressLint("InflateParams")
    public static int measureCardHeight(Context context, int width) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout mainLayout =
                (LinearLayout) layoutInflater.inflate(R.layout.haf_fragment_favorite_connection_page, null);

        int connectionHeaderHeight = 0;
        int dividerHeight = (int) context.getResources().getDimension(de.talnolor.style.R.dimen.haf_divider_height_normal);

        // Connection header
        ConnectionOverviewHeaderView header = mainLayout.findViewById(de.talnolor.common.R.id.favorite_connection_header);
        if (header != null) {
            // Unspecified specs let the header take its natural size.
            header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            connectionHeaderHeight = header.getMeasuredHeight();
        }

        // Connection content
        int connectionContentHeight = 0;
        ConnectionView connectionContent = mainLayout.findViewById(de.talnolor.common.R.id.favorite_connection_content);
        if (connectionContent != null) {
            connectionContent.setVisibility(View.VISIBLE);
            // An empty connection with the default ticket, two fixed travel info lines and hidden
            // walk info mirror the settings FavoriteContentUpdater applies to a shown connection.
            connectionContent.setConnection(null, Defaults.ticket);
            connectionContent.setTravelInfosFixLinesCount(2);
            connectionContent.setWalkInfoVisible(false);
            // Width is fixed to the caller's value so text wraps as it would on screen; height is
            // left free.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            connectionContent.measure(widthSpec, heightSpec);
            connectionContentHeight = connectionContent.getMeasuredHeight();
        }

        // Compute total height
        return connectionHeaderHeight + dividerHeight + connectionContentHeight;
    }

    /**
     * The inflated root is kept in rootView and returned on later calls, so the view setup and the
     * search run only on the first creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // UI initialisieren
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_fragment_favorite_connection_page, container, false);
            if (rootView != null) {
                rootView.setOnClickListener(new FavoriteClickListener());
            }

            header = rootView.findViewById(de.talnolor.common.R.id.favorite_connection_header);
            if (header != null) {
                // The header is for display here, so its favourite toggle is switched off before
                // setData.
                header.favoriteEnabled = false;
                header.setData(screen, request);
            }

            connectionView = rootView.findViewById(de.talnolor.common.R.id.favorite_connection_content);
            noContentLayout = rootView.findViewById(de.talnolor.common.R.id.favorite_connection_layout_no_content);
            // The card starts in its loading state, with the no-content frame and the spinner
            // visible until a search outcome arrives.
            if (noContentLayout != null) {
                noContentLayout.setVisibility(View.VISIBLE);
            }

            loadingView = rootView.findViewById(de.talnolor.common.R.id.favorite_connection_content_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            errorView = rootView.findViewById(de.talnolor.common.R.id.favorite_connection_content_text_error);

            // Searches a copy, so resetting the indexes and override flags leaves the stored
            // request used by the header and the click listener unchanged.
            JourneyRequest propertiesCopy = new JourneyRequest(request);
            propertiesCopy.currentIndex = 0;
            propertiesCopy.selectedIndex = 1;
            propertiesCopy.overrideOption = false;
            propertiesCopy.overrideSetting = false;

            // The listener is attached before scrollDown is called on the controller.
            SearchController controller = ScreenHelpers.createConnectionSearch(screen.getContext(), propertiesCopy);
            controller.addListener(new JourneySearchCallback());
            controller.scrollDown();
        }
        return rootView;
    }

    /**
     * Static so that both the search callback and FavoriteJourneyUpdater can switch the card;
     * because the switch touches views, it is always posted through AppUtils.runOnMainThread.
     */
    public static void showContent(FavoriteConnectionFragment fragment, boolean showConnection, CharSequence reason) {
        AppUtils.runOnMainThread(new FavoriteContentUpdater(fragment, showConnection, reason));
    }

    /**
     * Runs the module callback first, then stores this favourite's request in
     * ConnectionRequestManager before pushing a planner screen created for the current top screen.
     */
    public class FavoriteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.run();
            }

            BaseFragment topScreen = screen.getNavigationStack().getScreenOrRoot(true);
            ScreenHolder plannerFragment = UiHelpers.createPlannerFragment(topScreen, null);
            ConnectionRequestManager.setRequest(request);
            screen.getNavigationStack().pushScreen(plannerFragment.screen, topScreen, 7);
        }
    }

    /**
     * Interest on the answer for the search.
     */
    public class JourneySearchCallback extends NoOpSearchListener {

        /**
         * The enclosing fragment, for use by {@link FavoriteJourneyUpdater}.
         */
        final FavoriteConnectionFragment fragment = FavoriteConnectionFragment.this;

        public JourneySearchCallback() {
        }

        /**
         * Both cancellation and errors end the loading state and put a text in the error view in
         * place of a connection.
         */
        @Override
        public void onCancelled() {
            String msg = screen.getContext().getString(de.talnolor.common.R.string.haf_search_cancelled);
            showContent(FavoriteConnectionFragment.this, false, msg);
        }

        @Override
        public void onError(ServiceResult val) {
            CharSequence msg = UiHelpers.getErrorText(screen.getContext(), val);
            showContent(FavoriteConnectionFragment.this, false, msg);
        }

        @Override
        public void onSearchActionWithFrame(SearchAction action, ConnectionList result) {
            // A null or empty result is ignored and the card keeps its current state; otherwise
            // the whole list goes to FavoriteJourneyUpdater on the main thread.
            if ((result != null) && (result.getCount() >= 1)) {
                AppUtils.runOnMainThread(new FavoriteJourneyUpdater(this, result));
            }
        }
    }
}
