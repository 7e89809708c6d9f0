/*
 * Shows the push message history in a list, with an empty-state text and pull to refresh, backed
 * by a history view model created on the first view. The visibility of the list and of the empty
 * text follows the model's isEmpty value, and the list contents follow its live items. While
 * resumed, the screen registers a local broadcast receiver for push and sync updates. The
 * pendingHistory flag makes clearHistory run once after the history was shown, when the tab is
 * hidden or the screen is paused.
 */
package app.push.abo;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionOverviewScreen;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;
import app.push.center.PushHistoryViewModel;
import app.push.ui.MessageAdapter;
import app.ui.BaseFragment;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabHostView;

import androidx.lifecycle.Transformations;

/**
 * Push Center
 *
 */
public class PushHistoryScreen extends BaseDialogController  implements PushHistoryViewModel.PushHistoryHost {
    /**
     * Created in onCreateView and kept across later view creations. markResumed and markPaused
     * dereference it, so they need a view to have been created first.
     */
    public PushHistoryViewModel historyLoader;
    public TextView emptyText;
    public RecyclerView historyList;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Set to true when the tab becomes visible. loadPendingHistory acts only while it is true and
     * resets it, so each showing leads to at most one clear.
     */
    public boolean pendingHistory = false;
    public final TabHostView.TabTitleProvider tabTag;

    public PushHistoryScreen(ScreenHost screen, BaseFragment parent, SwipeRefreshLayout.OnRefreshListener refreshListener, TabHostView.TabTitleProvider tabTag) {
        super(screen, parent);
        this.refreshListener = refreshListener;
        this.tabTag = tabTag;
    }

    /**
     * Runs clearHistory on a background thread through AsyncTask, resetting the flag first so a
     * second call does nothing.
     */
    public final void loadPendingHistory() {
        if (pendingHistory) {
            pendingHistory = false;
            AsyncTask.execute(historyLoader::clearHistory);
        }
    }

    /**
     * When shown, this tracks the screen, loads the history with true and marks it pending. When
     * hidden, it clears the pending history, if there is any.
     */
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            Webbug.trackScreen(requireActivity(), "pushcenter-history");
            historyLoader.loadPushHistory(true);
            pendingHistory = true;
        } else {
            loadPendingHistory();
        }
    }

    /**
     * Starts the indicator only if it is not already running, and stops it whenever isLoading is
     * false. Before the view exists this does nothing.
     */
    public void setRefreshingState(boolean isLoading) {
        if (refreshLayout == null) {
            return;
        }
        if (isLoading && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        } else if (!isLoading) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same as setRefreshingState, but deferred through the screen's handler.
     */
    public void postRefreshing(boolean isLoading) {
        this.handler.post(() -> setRefreshingState(isLoading));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setTitle(requireContext().getString(R.string.haf_text_push_messages));
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_history, container, false);
        emptyText = view.findViewById(R.id.text_push_history_empty);
        historyList = view.findViewById(R.id.list_push_history);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        // Pull to refresh works only when the configuration allows it, although the listener is
        // still attached further down.
        refreshLayout.setEnabled(AppConfig.instance.isPullToRefreshAllowed());
        ViewUtils.setAccentColors(refreshLayout);
        // The view model outlives view recreation, so its data and receiver are not rebuilt with
        // each new view.
        if (historyLoader == null) {
            historyLoader = new PushHistoryViewModel(requireContext(), this);
        }
        if (emptyText != null) {
            UiHelpers.bindVisibility(emptyText, this, historyLoader.isEmpty);
        }
        // The list's visibility is bound to the inverse of isEmpty, opposite to the empty text.
        LiveData<Boolean> listVisible = Transformations.map(historyLoader.isEmpty, loaded -> !loaded);
        if (historyList != null) {
            UiHelpers.bindVisibility(historyList, this, listVisible);
        }

        MessageAdapter adapter = new MessageAdapter();
        // Each new item list from the model is passed to the adapter while this screen's lifecycle
        // is active.
        historyLoader.liveItems.observe(this, adapter::submitList);
        historyList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshListener);

        return view;
    }

    @Override
    public void markPaused() {
        resumed = false;
        // The receiver is unregistered and then nulled so that markResumed registers a fresh one.
        // Pausing also clears any pending history.
        LocalBroadcastManager.getInstance(historyLoader.context).unregisterReceiver(historyLoader.updateReceiver);
        historyLoader.updateReceiver = null;
        loadPendingHistory();
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // listen for push updates while the screen is shown
        if (historyLoader.updateReceiver == null) {
            // A receiver is created and registered only when none is held, so repeated resumes
            // never register a second one.
            historyLoader.updateReceiver = historyLoader.new PushHistoryUpdateReceiver();
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(historyLoader.context);
            IntentFilter filter = new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI");
            filter.addAction("rsssyncservice_result_available");
            broadcastManager.registerReceiver(historyLoader.updateReceiver, filter);
        }
        // If the messages tab is the current one, resuming counts as showing it again: history is
        // reloaded and the pending flag is set once more.
        if ("MESSAGES".equals(tabTag.getTitle())) {
            onVisibilityChanged(true);
        }
    }

    public void showSubscription(PushAbo s, JourneyRequest request) {
        // Both navigation helpers push their screen on top of the parent page with the tag "push".
        ConnectionOverviewScreen sd = new ConnectionOverviewScreen(parentPage, s, false);
        sd.setRequest(request);
        talnolorContext.getNavigationStack().pushScreenWithTag(sd, parentPage, "push", 7);
    }

    public void showChannel(Connection acon, ConnectionList allresults, SearchController searchController, PushAbo s) {
        ConnectionDetailScreen sd = new ConnectionDetailScreen(talnolorContext, parentPage, acon, allresults, searchController,
                                               false, s);
        talnolorContext.getNavigationStack().pushScreenWithTag(sd, parentPage, "push", 7);
    }

}
