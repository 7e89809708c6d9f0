/*
 * Hosts the push-center list and implements the controller's PushHost interface. onCreateView
 * inflates the page, creates a PushCenterController with this host on first use, and binds the
 * adapter, the global pause switch and the empty-state text to the controller's LiveData. The
 * navigation methods push detail, settings, editor and alarm screens above parentPage with the tag
 * "push", while the confirm methods show OK/Cancel dialogs that remove a subscription, reminder or
 * news channel. markResumed registers the controller's broadcast receiver and loads pushes when
 * the subscriptions tab is current; markPaused unregisters that receiver, so the two calls must
 * stay paired.
 */
package app.push.abo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionOverviewScreen;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;
import app.push.center.PushCenterController;
import app.push.ui.PushItem;
import app.push.ui.SubscriptionAdapter;
import app.reminder.alert.ReminderSettings;
import app.alerts.ConnectionAlertManager;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.screens.JourneyDetailsScreen;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabHostView;

import androidx.lifecycle.Transformations;

import java.util.List;

public class SubscriptionsFragment extends BaseDialogController implements PushCenterController.PushHost {
    /**
     * Created only when null, so it survives view recreation; the dialogs, markResumed and
     * markPaused dereference it and need onCreateView to have run first.
     */
    public PushCenterController presenter;
    public View rootView;
    public Switch globalPauseSwitch;
    public RecyclerView subscriptionList;
    public SwipeRefreshLayout refreshLayout;
    public SubscriptionAdapter adapter;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Its title decides in markResumed whether a load is started.
     */
    public final TabHostView.TabTitleProvider tabState;

    public SubscriptionsFragment(ScreenHost context, BaseFragment parentScreen,
                                 SwipeRefreshLayout.OnRefreshListener refreshListener, TabHostView.TabTitleProvider tabState) {
        super(context, parentScreen);
        this.refreshListener = refreshListener;
        this.tabState = tabState;
    }

    /**
     * Does nothing before the view exists. Turning on only when not already refreshing avoids
     * restarting the indicator; turning off is always applied.
     */
    public void setRefreshing(final boolean refreshing) {
        if (refreshLayout == null) {
            return;
        }

        if (refreshing && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        } else if (!refreshing) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Defers setRefreshing through handler instead of calling it directly.
     */
    public void postRefreshing(final boolean refreshing) {
        handler.post(() -> setRefreshing(refreshing));
    }

    public void showPushStatus(PushAbo connection) {
        JourneyDetailsScreen journeyDetailsScreen =
                new JourneyDetailsScreen(talnolorContext, parentPage, connection.getJourney(), null);
        talnolorContext.getNavigationStack().pushScreenWithTag(
                journeyDetailsScreen, parentPage, "push", 7);
    }

    public void openSubscriptionDetail(PushAbo connection) {
        PushRegionChannelsScreen detailScreen = new PushRegionChannelsScreen(
                talnolorContext, parentPage, connection);
        talnolorContext.getNavigationStack().pushScreenAnimated(detailScreen,
                parentPage, "push", 7, false);
    }

    public void openPushSettings(PushAbo subscription, JourneyRequest journeyRequest) {
        ConnectionOverviewScreen screen = new ConnectionOverviewScreen(parentPage, subscription,
                MainConfig.instance.isPushAlternativesUseSot());
        screen.setRequest(journeyRequest);
        talnolorContext.getNavigationStack().pushScreenWithTag(screen, parentPage, "push", 7);
    }

    public void openConnectionEditor(Connection con, ConnectionList cons, SearchController searchController, PushAbo sub) {
        ConnectionDetailScreen detailScreen = new ConnectionDetailScreen(talnolorContext,
                parentPage, con, cons, searchController, false, sub);
        talnolorContext.getNavigationStack().pushScreenWithTag(detailScreen, parentPage, "push", 7);
    }

    public void openAlarmEditor(ReminderSettings reminder) {
        ReminderSettingsScreen screen = new ReminderSettingsScreen(parentPage, reminder);
        talnolorContext.getNavigationStack().pushScreenAnimated(
                screen, parentPage, "push", 7, false);
    }

    /**
     * The callback closes the dialog through handleBack and reloads the list only when
     * AppUtils.enabled is true.
     */
    public void openNewAlarm(PushAbo subscription) {
        PushIntervalDialog intervalDialog = new PushIntervalDialog(talnolorContext,
                subscription, false, parentPage, editScreen -> {
            editScreen.handleBack();
            if (AppUtils.enabled) {
                reloadSubscriptions();
            }
        });

        talnolorContext.getNavigationStack().pushScreenAnimated(intervalDialog,
                parentPage, "push", 7, false);
    }

    /**
     * Same callback as openNewAlarm; newSubscription is false here, so the edit screen shows its
     * delete button.
     */
    public void openCreator(PushAbo connection) {
        SubscriptionEditScreen dialog = new SubscriptionEditScreen(talnolorContext,
                connection, false, parentPage, editScreen -> {
            editScreen.handleBack();
            if (AppUtils.enabled) {
                reloadSubscriptions();
            }
        });

        talnolorContext.getNavigationStack().pushScreenAnimated(dialog,
                parentPage, "push", 7, false);
    }

    public void openEditor(PushAbo connection) {
        SubscriptionEditScreen dialog = new SubscriptionEditScreen(talnolorContext,
                connection, false, parentPage, editScreen -> {
            editScreen.handleBack();
            if (AppUtils.enabled) {
                reloadSubscriptions();
            }
        });

        talnolorContext.getNavigationStack().pushScreenAnimated(dialog,
                parentPage, "push", 7, false);
    }

    public void openSubscriptionByName(String name) {
        PushMessageListFragment pushMessageListFragment = new PushMessageListFragment(
                talnolorContext, parentPage, name);

        talnolorContext.getNavigationStack().pushScreenWithTag(pushMessageListFragment, parentPage,
                "push", 7);
    }

    /**
     * Passes false to loadPushes, whereas onVisibilityChanged passes true.
     */
    public void reloadSubscriptions() {
        presenter.loadPushes(false);
    }

    /**
     * Finds each item in adapter.visibleNodes by equals and notifies only those found; items not
     * currently visible are skipped, and an item listed twice is notified at its first position
     * only.
     */
    public void refreshItems(List<? extends PushItem> items) {
        for(PushItem item : items) {
            int pos = adapter.visibleNodes.indexOf(item);
            if(pos >= 0) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * Unsubscribing runs only on OK: it tracks the event, builds one request task, and passes the
     * subscription's subject to the async unsubscribe with a PushRemovalListener bound to that
     * same request. Cancel has no handler.
     */
    public void confirmDelete(String title, PushAbo connection) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, (dialog, which) -> {
            UiHelpers.trackPushEvent(4, connection.getType());
            PushCenterController controller = presenter;
            String subscriptionId = connection.getSubject();
            Context context = controller.context;
            HttpRequestTask request = new HttpRequestTask(context);
            HciHelper.createRequestHandler(controller.context, (Cancellable) request)
                    .unsubscribeAsync(subscriptionId, controller.new PushRemovalListener(request));
        });
        alertDialogBuilder.setNegativeButton(R.string.haf_cancel, null);
        alertDialogBuilder.show();
    }

    /**
     * Reminder removal is local: it clears the alert, reloads the reminder section from the
     * remaining alerts, shows or hides that section, then posts whether any alarms remain; each
     * step reads the state the previous one changed, so the order matters.
     */
    public void confirmRemoval(String title, ReminderSettings reminderSettings) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, (dialog, which) -> {
            UiHelpers.trackSubscriptionEvent(4, reminderSettings.reminderType);
            PushCenterController controller = presenter;
            ConnectionAlertManager.getInstance(controller.context).clearAlertConnection(reminderSettings);
            controller.reminderSection.setItems(ConnectionAlertManager.getInstance(controller.context).getAllAlerts());
            controller.showSection(controller.hasReminderAlarms(), controller.reminderSection);
            controller.alarmsPaused.postValue(Boolean.valueOf(controller.hasNoAlarms()));
        });
        dialogBuilder.setNegativeButton(R.string.haf_cancel, null);
        dialogBuilder.show();
    }

    /**
     * Only channels with a non-empty default title are removed: that title is sent as the feed to
     * delete, then cleared and the channel saved, and a UI-update broadcast reaches receivers such
     * as the controller's. Any exception stops the remaining steps without feedback.
     */
    public void confirmNewsAlarm(String title, RssChannel channel) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, (dialog, id) -> {
            if (channel.getDefaultTitle().length() > 0) {
                Context ctx = getContext();
                HttpRequestTask request = new HttpRequestTask(ctx);

                try {
                    Webbug.trackEvent(UiHelpers.getSubscriptionEventName(4),
                            new Webbug.Param("type", "newsalarm"));

                    Context requestContext = getContext();
                    PushRegistrationHandler.getInstance();
                    HciHelper.deleteFeedSubscription(requestContext, request,
                            HciHelper.getPushUserId(getContext()), channel.getDefaultTitle());

                    channel.defaultTitle = "";
                    RssDatabase database = new RssDatabase(getContext());
                    database.saveChannel(channel);

                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent(
                            "de.talnolor.notification.NotificationAction.UPDATE_UI"));
                } catch (Exception ignored) {
                }
            }
        });
        dialogBuilder.setNegativeButton(R.string.haf_cancel, null);
        dialogBuilder.show();
    }

    /**
     * Tracks the screen and starts a load only when becoming visible; hiding does nothing.
     */
    public final void onVisibilityChanged(final boolean visible) {
        if (visible) {
            Webbug.trackScreen(requireActivity(), "pushcenter-main");

            presenter.loadPushes(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_subscriptions, container, false);
        globalPauseSwitch = rootView.findViewById(R.id.push_global_pause_switch);

        // The global pause switch is hidden by default, since PUSH_HIDE_GLOBAL_PUSH_PAUSE defaults
        // to true.
        ViewUtils.setVisibilityOr(globalPauseSwitch,
                !AppConfig.instance.settings.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true), View.GONE);

        refreshLayout = rootView.findViewById(
                R.id.swipe_refresh);
        // Pull-to-refresh works only when config allows it; the refresh listener attached at the
        // end is the one passed to the constructor.
        refreshLayout.setEnabled(AppConfig.instance.isPullToRefreshAllowed());
        ViewUtils.setAccentColors(refreshLayout);

        subscriptionList = rootView.findViewById(R.id.list_subscriptions);

        if (presenter == null) {
            presenter = new PushCenterController(requireContext(), this);
        }

        // The adapter gets a callback that scrolls the list, and is rooted at the controller's
        // dialogStack.
        adapter = new SubscriptionAdapter(subscriptionList::smoothScrollToPosition);
        subscriptionList.setAdapter(adapter);
        adapter.setRoot(presenter.dialogStack, false);

        bindTextView(globalPauseSwitch, Transformations.map(presenter.pushEnabled, PushCenterController::pauseAlarmsText));

        // Guarded for layouts without the switch; its state is bound to the same pushEnabled data
        // as its text.
        if (globalPauseSwitch != null) {
            UiHelpers.bindSwitch(globalPauseSwitch, this, presenter.pushEnabled);
        }

        // The no-subscriptions text's visibility follows alarmsPaused.
        View pushTextNoSubscriptions = rootView.findViewById(R.id.push_text_no_subscriptions);
        if (pushTextNoSubscriptions != null) {
            UiHelpers.bindVisibility(pushTextNoSubscriptions, this, presenter.alarmsPaused);
        }

        refreshLayout.setOnRefreshListener(refreshListener);

        return rootView;
    }

    @Override
    public void markResumed() {
        super.markResumed();

        PushCenterController controller = presenter;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(controller.context);
        // A new receiver is created on each resume and stored in the controller so markPaused
        // unregisters the same instance.
        controller.receiver = controller.new SubscriptionReceiver();
        IntentFilter filter = new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI");
        filter.addAction("rsssyncservice_result_available");
        broadcastManager.registerReceiver(controller.receiver, filter);

        // Loads only while the subscriptions tab is current, so resuming behind another tab starts
        // no load.
        if ("SUBSCRIPTIONS".equals(tabState.getTitle())) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void markPaused() {
        // Clears the receiver reference after unregistering, so the next resume starts with a new
        // one.
        resumed = false;

        PushCenterController controller = presenter;
        LocalBroadcastManager.getInstance(controller.context).unregisterReceiver(controller.receiver);
        controller.receiver = null;
    }
}
