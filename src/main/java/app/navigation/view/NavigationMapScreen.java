/*
 * Screen that hosts NavigationMapContent as its map content: it sets the title, a hidden details
 * menu action and bottom map padding for the card pager. With attachNavigationService it binds the
 * navigation service once attached. On the first callback it hands the session to the content,
 * installs its click and event listeners, loads map data and positions the pager and camera.
 * Otherwise a given connection is shown without a session, and its map data is loaded with an
 * initial zoom once the screen is resumed. Back navigation and search are disabled.
 */
package app.navigation.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenHost;
import app.talnolor.hcihelper.HciHelper;
import app.journey.push.EmptyConnectionResult;
import app.map.MapOverlayListener;
import app.map.layer.MapOverlay;
import c.a.navigation.SimpleNavigationManager;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Transfer;
import app.connection.request.JourneyRequest;
import app.tripplanner.search.RequestProvider;
import app.connection.details2.ConnectionDetailScreen;
import app.ui.BaseFragment;
import app.ui.MenuActionBase;
import app.ui.RunWhenResumed;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.maps.screen.BasicMapScreen;

public class NavigationMapScreen extends BasicMapScreen {
    public final BaseFragment request;
    public MenuActionBase detailsAction;

    public NavigationMapScreen(ScreenHost screenHost, BaseFragment parent) {
        // No connection is given here; the content gets its route from the navigation service
        // instead.
        this(screenHost, parent, null, true);
    }

    public NavigationMapScreen(ScreenHost screenHost, BaseFragment parent, final Connection connection, boolean attachNavigationService) {
        super(null, screenHost, parent, new NavigationMapContent(screenHost.getContext()), null, null);
        this.request = parent;

        requestMenuSetup();

        scheduleShow(parent);

        detailsAction = this.addMenuActionWithIcon(R.string.haf_navigation_action_details, de.talnolor.android.R.drawable.haf_action_connection, 0, this::startConnectionDetail).setVisible(false);

        this.setTitle(getContext().getString(R.string.haf_details_navigate));

        if (attachNavigationService) {
            this.runWhenAttached(() -> HciHelper.bindNavigationService(this, navigation -> {
                final NavigationMapContent mc = (NavigationMapContent) mapContent;
                // Only the first service callback wires the content, so later callbacks do not
                // register listeners twice.
                if (mc.navigationSession == null) {
                    mc.navigationSession = navigation;
                    mc.navigationScreen = this;

                    mc.resumeButton.setOnClickListener(mc.new ResumeClickListener(navigation));
                    mc.stateListener = mc.new NavigationEventListener(navigation);
                    mc.stateListener.session.addListener(mc.stateListener);
                    mc.updateResumeButton();

                    // In background mode the content starts from the session's current route and
                    // request.
                    if (mc.backgroundMode) {
                        navigation.addListener(mc.stateListener);
                        mc.connection = navigation.route;
                        mc.section = navigation.routeRequest;
                    }

                    // The route overlay is drawn and the camera fits it first; the zoomToPage call
                    // below then moves it to the chosen card.
                    mc.refreshMapData(false);
                    if (mc.mapScreen != null && mc.mapData != null) {
                        mc.mapScreen.zoomToMapData(mc.mapData);
                    }

                    mc.rebuildPager();
                    mc.syncPagerPosition();

                    // Relies on the adapter just created by rebuildPager. When isRouteOutdated()
                    // is true it zooms to the card holding the session's current section,
                    // otherwise to the departure.
                    mc.zoomToPage(navigation.isRouteOutdated() ? mc.pagerAdapter.findPageForStop(((SimpleNavigationManager) navigation).currentSection) : 0);
                }
            }));
        } else {
            if (connection != null) {
                ((NavigationMapContent) mapContent).setConnection(connection);
                // refresh the map data on the main thread once the screen is resumed
                Runnable updateMapData = () -> ((NavigationMapContent) mapContent).refreshMapData(true);
                AppUtils.runOnMainThread(new RunWhenResumed(this, updateMapData));
            }
        }

    }

    /**
     * Disables the action against repeated taps until onStart re-enables it. The parent screen is
     * reused when it is a RequestProvider whose request equals the shown connection. Otherwise a
     * new detail screen is pushed, with a result built from the content's connection and request.
     */
    public final void startConnectionDetail() {
        if (mapContent instanceof NavigationMapContent) {
            detailsAction.setEnabled(false);
            NavigationMapContent content = (NavigationMapContent) this.mapContent;
            Connection connection = content.connection;
            JourneyRequest section = content.section;
            getNavigator().pushScreen(request instanceof RequestProvider && ((RequestProvider) request).getRequest().equals(connection)
                            ? request
                            : new ConnectionDetailScreen(talnolorContext, request, connection, new EmptyConnectionResult(connection, section), null, false),
                    this, 9);
        }
    }

    /**
     * Passes a section to the relay only when it is a Transfer; map overlay callbacks go to
     * MapDataListener.
     */
    @Override
    public BasicMapScreen.MapCallbackRelay bind(ConnectionSection section) {
        BasicMapScreen.MapCallbackRelay callbackRelay = new BasicMapScreen.MapCallbackRelay(section instanceof Transfer ? section : null, null);
        callbackRelay.delegate = new MapDataListener();
        return callbackRelay;
    }

    @Override
    public boolean isBackAllowed() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Clears the content's margins and tag, and pads the map bottom by the collapsed card plus
     * indicator height (e.g. 100px + 20px gives 120px), so the map's visible centre sits above the
     * cards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(inflater, viewGroup, bundle);

        ViewGroup.LayoutParams layoutParams = mapContent.getLayoutParams();
        if (layoutParams != null && (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(0, 0, 0, 0);
        }
        mapContent.setTag(null);

        Resources res = getContext().getResources();
        int collapsed = res.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default);
        int indicatorHeight = res.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height);
        setMapPadding(0, 0, 0, collapsed + indicatorHeight);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        detailsAction.setEnabled(true);

        // The details action is shown only for a screen without a parent whose content is
        // navigation content.
        if (parent == null && mapContent instanceof NavigationMapContent) {
            detailsAction.setVisible(true);
        }
    }

    /**
     * When an overlay is removed, the current connection is re-applied through setConnection. This
     * rebuilds the cards, and because the connection is unchanged the pager keeps its position.
     * The other callbacks do nothing.
     */
    public class MapDataListener implements MapOverlayListener {

        @Override
        public void removeOverlay(MapOverlay data) {
            NavigationMapContent mapContent = (NavigationMapContent) NavigationMapScreen.this.mapContent;
            if (mapContent != null && mapContent.connection != null) {
                mapContent.setConnection(mapContent.connection);
            }
        }

        @Override
        public void addOverlay(MapOverlay data) {
            // this callback is not needed
        }

        @Override
        public void postAfter(int delay, Runnable runnable) {
            // this callback is not needed
        }

        @Override
        public void showNotification(int text, Runnable task) {
            // this callback is not needed
        }
    }
}
