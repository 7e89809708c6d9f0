/*
 * Hosts up to two tabs, subscriptions and message history, chosen and ordered by a configuration
 * string array, and adds optional refresh and channel-management menu entries. A loader that has
 * this screen as its host does the fetching; refreshAll, swipe refresh and the first view creation
 * all call it. setLoading pushes the loading state to the refresh entry and to each tab's
 * indicator. hideActiveTab clears that state and makes the visible tab reload its own data.
 */
package app.push.abo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.push.center.PushLoader;
import app.core.ui.RssTabItem;
import app.ui.BaseFragment;
import app.ui.MenuActionBase;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabHostView;

import java.util.ArrayList;
import java.util.List;

/**
 * Push Center
 *
 */
public class PushCenterScreen extends BaseFragment implements PushLoader.PushLoaderHost {

    public PushHistoryScreen messagesScreen;
    public SubscriptionsFragment subscriptionsScreen;
    /**
     * The same loader is called by the menu refresh, the swipe listener and onCreateView.
     */
    public PushLoader presenter = new PushLoader(getContext(), this);

    public Handler handler = new Handler(Looper.getMainLooper());
    public TabHostView tabHostView;
    public List<RssTabItem> tabs;
    public MenuActionBase refreshAction;

    public PushCenterScreen(ScreenHost screen, BaseFragment parent) {
        super(screen);

        SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener();

        // Tabs are added in the order the setting lists them, and unrecognised entries are
        // skipped. A tab type that is not listed leaves its screen field null.
        tabs = new ArrayList<>();
        for (String type : AppConfig.instance.settings.getStringArray("PUSH_CENTER_TABS", "")) {
            switch (type) {
                case "SUBSCRIPTIONS": {
                    // The tab-title provider reads tabHostView only when it is called, because
                    // that field is assigned in onCreateView.
                    subscriptionsScreen = new SubscriptionsFragment(talnolorContext, this, refreshListener, () -> tabHostView.getCurrentTabTag());

                    tabs.add(new RssTabItem("SUBSCRIPTIONS", R.string.haf_title_push_subscriptions_screen, 0, subscriptionsScreen));
                    break;
                }
                case "MESSAGES": {
                    messagesScreen = new PushHistoryScreen(talnolorContext, this, refreshListener, () -> tabHostView.getCurrentTabTag());
                    tabs.add(new RssTabItem("MESSAGES", R.string.haf_title_push_messages_screen, 0, messagesScreen));
                    break;
                }
            }
        }
        this.scheduleShow(parent);

        requestMenuSetup();
        if (AppConfig.instance.isButtonRefreshAllowed()) {
            // The entry is kept in refreshAction so setLoading can disable it while a load runs.
            MenuActionBase refresh = new RefreshMenuAction(0, this::refreshAll);
            addMenuItem(refresh);
            refreshAction = refresh;
        }
        if (AppConfig.instance.isPushChannelManagementEnabled()) {
            MenuActionBase manage = this.addMenuAction(R.string.haf_push_manage_region_channels, 5, this::openRegionChannels);
            manage.setShowAsActionIfRoom(false);
        }
    }

    /**
     * Clears the loading state, then reloads only the tab that is currently shown. With no tab
     * host or no current tab, only the loading state changes.
     */
    public void hideActiveTab() {
        setLoading(false);
        if (tabHostView != null && tabHostView.getCurrentTabTag() != null) {
            switch (tabHostView.getCurrentTabTag()) {
                case "SUBSCRIPTIONS":
                    subscriptionsScreen.reloadSubscriptions();
                    break;
                case "MESSAGES":
                    messagesScreen.historyLoader.loadPushHistory(false);
                    break;
            }
        }
    }

    public void startRefresh() {
        setLoading(true);
    }

    /**
     * Marks loading before calling the loader with true, the same flag the swipe listener passes;
     * the first view creation passes false.
     */
    public final void refreshAll() {
        setLoading(true);
        presenter.load(true);
    }

    public final void openRegionChannels() {
        ChannelEditScreen channelsScreen = new ChannelEditScreen(this.talnolorContext, this);
        getNavigator().pushScreen(channelsScreen, this, 7);
    }

    @Override
    public void showToast(CharSequence message) {
        setLoading(false);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The refresh entry is disabled while loading. Each child's indicator is changed through a
     * post on that child's handler, so the change runs from that handler's queue instead of inside
     * this call.
     */
    public final void setLoading(boolean isLoading) {
        if (refreshAction != null) {
            refreshAction.setEnabled(!isLoading);
        }
        if (subscriptionsScreen != null) {
            subscriptionsScreen.handler.post(() -> subscriptionsScreen.setRefreshing(isLoading));
        }
        if (messagesScreen != null) {
            messagesScreen.handler.post(() -> messagesScreen.setRefreshingState(isLoading));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_center_main, container, false);
        tabHostView = view.findViewById(R.id.tab_host_view_push_center);
        tabHostView.setup(TabHostView.IndicatorType.TEXT, getChildFragmentManager());
        tabHostView.setTabDefinitions(tabs);
        // Switching tabs tells the newly shown screen it is visible and the other screen that it
        // is hidden.
        tabHostView.setOnTabChangeListener(tabTag -> {
            switch (tabTag) {
                case "SUBSCRIPTIONS":
                    subscriptionsScreen.onVisibilityChanged(true);
                    messagesScreen.onVisibilityChanged(false);
                    break;
                case "MESSAGES":
                    messagesScreen.onVisibilityChanged(true);
                    subscriptionsScreen.onVisibilityChanged(false);
                    break;
            }
        });
        // The first load starts only after the tab definitions are set on the host.
        presenter.load(false);
        return view;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "push-center-main");
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Swipe refresh on either tab calls the loader like the menu refresh does, but without
            // calling setLoading(true) first.
            presenter.load(true);
        }
    }
}
