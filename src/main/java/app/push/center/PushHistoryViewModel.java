/*
 * Builds a combined history list of stored push subscriptions and, when a setting allows it, RSS
 * channel slots, and publishes it through liveItems, with isEmpty derived from it. loadPushHistory
 * does the work on a background AsyncTask, and the AtomicBoolean loading keeps loads from
 * overlapping. The RSS items matched to slots are kept in pushItems so that clearHistory can later
 * mark them read. Each item carries an action: RSS entries subscribe to their channel, and
 * connection entries either show the subscription or load the connection behind a cancelable
 * dialog. The update receiver reloads the list without the refresh indicator.
 */
package app.push.center;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.journey.push.JourneyDetailLoader;
import app.alert.storage.PushEventStorage;
import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;
import app.push.DateTime;
import app.rss.push.SlotProvider;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssItem;
import c.a.news.subscription.SubscriptionActions;
import app.push.abo.BaseDialogController;
import app.push.abo.PushHistoryScreen;
import app.util.DurationFormat;
import app.util.ImageUtils;

import de.talnolor.android.R;

import androidx.lifecycle.Transformations;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class PushHistoryViewModel {
    public Context context;
    public PushHistoryHost host;
    /**
     * Set by compareAndSet when a load starts and cleared at the end of the background task.
     */
    public AtomicBoolean loading;
    public PushHistoryUpdateReceiver updateReceiver;
    /**
     * Written under its own lock by the loader thread and copied by clearHistory before iterating;
     * it may contain null entries.
     */
    public Vector<RssItem> pushItems = new Vector<>();

    public PushHistoryViewModel(Context context, PushHistoryHost host) {
        loading = new AtomicBoolean(false);
        this.context = context;
        this.host = host;
    }

    public MutableLiveData<List<PushMessageItem>> liveItems = new MutableLiveData<>();
    /**
     * Has no value until liveItems is first posted.
     */
    public LiveData<Boolean> isEmpty = Transformations.map(liveItems, List::isEmpty);

    public void loadPushHistory(boolean showLoading) {
        // A call made while a load is running returns at once, even if it asks for the refresh
        // indicator.
        if (loading.compareAndSet(false, true)) {
            if (showLoading) {
                ((PushHistoryScreen) host).postRefreshing(true);
            }

            AsyncTask.execute(() -> {
                List<PushMessageItem> items = new ArrayList<>();

                // Builds one item per label of each active stored event; ids whose event can no
                // longer be loaded are skipped.
                for (String sid : PushEventStorage.getActiveIds(context)) {
                    PushAbo push = PushEventStorage.loadEvent(context, sid);
                    if (push != null) {
                        for (int i = 0; i < push.getLabelCount(); i++) {
                            DateTime request = push.getTimeList(i);
                            boolean active = push.isDayAllowed(i);

                            // The formatted date and time are stored as cachedText, so
                            // getDisplayText returns them without formatting again.
                            String time = UiHelpers.formatDateWithRelative(context, request, true, DurationFormat.NORMAL) + ", "
                                    + UiHelpers.formatTime(context, request);
                            PushMessageItem item = new PushMessageItem(context);
                            item.icon = androidx.core.content.ContextCompat.getDrawable(context,
                                    push.getType() == 3
                                            ? R.drawable.haf_ic_push_interval
                                            : R.drawable.haf_ic_connection);
                            item.request = request;
                            item.htmlText = push.getLabel(context, i);
                            item.cachedText = time;
                            item.priority = active;
                            item.action = new PushHistoryItemAction(push, sid);
                            items.add(item);
                        }
                    }
                }

                // RSS slots are added only when this setting is true; the default is false.
                if (AppConfig.instance.settings.getBoolean("RSS_IN_PUSH_HISTORY", false)) {
                    try {
                        List<RssItem> loadedPushItems = new ArrayList<>();
                        RssDatabase db = new RssDatabase(context);
                        List<RssChannel> channels = db.loadChannels();
                        // Channels with an empty default title are dropped, because that title is
                        // the key for every slot-provider call below.
                        for (Iterator<RssChannel> iterator = channels.iterator(); iterator.hasNext(); ) {
                            RssChannel channel = iterator.next();
                            if (TextUtils.isEmpty(channel.getDefaultTitle())) iterator.remove();
                        }
                        for (RssChannel channel : channels) {
                            SlotProvider slotProvider = (SlotProvider) RssDatabase.loadPushStatus(channel.getDefaultTitle());

                            // The channel's own image is used when it has one; otherwise the RSS
                            // icon is loaded once at the first slot and reused.
                            Drawable defaultIcon = channel.image.createDrawable();
                            // This cast assumes loadPushStatus always returns a SlotProvider;
                            // any other provider throws ClassCastException.
                            for (int i = 0; i < slotProvider.getIntValue(channel.getDefaultTitle()); i++) {

                                PushMessageItem item = new PushMessageItem(context);

                                DateTime request = slotProvider.getTimeAt(channel.getDefaultTitle(), i);

                                String time = UiHelpers.formatDateWithRelative(context, request, true, DurationFormat.NORMAL) + ", "
                                        + UiHelpers.formatTime(context, request);

                                // Find the RSS item published closest before the slot time.
                                RssItem nearestRssItem = null;
                                // Worked example: a slot at 10:00 with items published at 9:00,
                                // 9:50 and 10:05 gives differences of 60, 10 and -5 minutes, so
                                // 9:50 wins. An item published exactly at the slot time gives 0
                                // and is skipped.
                                long nearestPubTimeDiff = Long.MAX_VALUE;
                                for (int j = 0; j < channel.getItemCount(); j++) {
                                    RssItem rssItem = channel.getItem(j);
                                    long pubTimeDiff = request.getMillis() - rssItem.getPubDate().getMillis();
                                    if (pubTimeDiff > 0 && pubTimeDiff < nearestPubTimeDiff) {
                                        nearestPubTimeDiff = pubTimeDiff;
                                        nearestRssItem = rssItem;
                                    }
                                }
                                // null is added when no item was published before the slot;
                                // clearHistory skips null entries.
                                loadedPushItems.add(nearestRssItem);

                                if (defaultIcon == null)
                                    defaultIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.haf_ic_rss);
                                // The icon is scaled to the dimension resource
                                // haf_rss_history_img_bounds.
                                item.icon = new BitmapDrawable(context.getResources(),
                                        ImageUtils.scaleDrawable(context, defaultIcon, (int) context.getResources()
                                                .getDimension(de.talnolor.common.R.dimen.haf_rss_history_img_bounds)));

                                // Unlike connection items, the slot's string goes into cachedText
                                // and the formatted time into htmlText.
                                item.cachedText = slotProvider.getStringAt(channel.getDefaultTitle(), i);
                                item.request = request;
                                item.htmlText = time;
                                // No nearest RSS item was found or the found item is not valid.
                                item.priority = nearestRssItem == null || !nearestRssItem.isValid();
                                item.action = new RssHistoryAction(channel);
                                items.add(item);
                            }
                        }
                        // The whole list is replaced under the vector's lock, so clearHistory's
                        // copy never sees a half-filled list.
                        synchronized (pushItems) {
                            pushItems.clear();
                            pushItems.addAll(loadedPushItems);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The sort puts priority items first, then larger request getMinutes values before
                // smaller ones.
                Collections.sort(items);

                liveItems.postValue(items);
                ((PushHistoryScreen) host).postRefreshing(false);

                // Cleared last, so a reload requested during this task is ignored rather than
                // queued.
                loading.set(false);
            });
        }
    }

    public void clearHistory() {
        // Clear push items
        for (String sid : PushEventStorage.getActiveIds(context)) {
            // Each active subscription's timestamp is updated, the same step that dismiss uses for
            // one event.
            PushEventStorage.updateTimestamp(context, sid);
        }
        // Clear RSS items
        RssDatabase db = new RssDatabase(context);
        // A copy is iterated so that a concurrent replacement by the loader cannot disturb the
        // loop.
        for (RssItem item : new ArrayList<>(pushItems)) {
            if (item != null) {
                // Setting validUntil to pubDate makes the item read (isValid), which removes its
                // priority on the next load.
                item.validUntil = item.pubTime;
                db.markItemRead(item);
            }
        }
        // getValue may still return the previous list if a post is pending. New items are built
        // rather than the old ones mutated, so observers receive a new list instance.
        List<PushMessageItem> items = liveItems.getValue();
        // Clear priorities for all items
        if (items != null) {
            List<PushMessageItem> readItems = new ArrayList<>();
            for (PushMessageItem item : items) {
                PushMessageItem readItem = new PushMessageItem(item.context);
                readItem.icon = item.icon;
                readItem.cachedText = item.cachedText;
                readItem.request = item.request;
                readItem.htmlText = item.htmlText;
                readItem.action = item.action;
                readItem.priority = false;
                readItems.add(readItem);
            }
            liveItems.postValue(readItems);
        }

        // The broadcast lets listeners refresh after the history has been cleared.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    /**
     * The action which will be performed by a push message from the RSS history.
     */
    public class RssHistoryAction implements PushMessageItem.PushMessageAction {

        public RssChannel channel;

        /**
         * Creates a new action which will use the specific channel.
         *
         * @param channel the RSS channel
         */
        public RssHistoryAction(RssChannel channel) {
            this.channel = channel;

        }

        @Override
        public void run() {
            // The context must be a ScreenHost. createInstance has to run before getInstance, so
            // the subscription is made through a freshly created instance.
            SubscriptionActions.createInstance((ScreenHost) context);
            SubscriptionActions.getInstance().subscribeChannel(channel);
        }
    }

    /**
     * The action which will be performed by a push message from connection
     * history.
     */
    public class PushHistoryItemAction implements PushMessageItem.PushMessageAction {

        public PushAbo connection;
        public String id;

        public PushHistoryItemAction(PushAbo connection, String id) {
            this.connection = connection;
            this.id = id;
        }

        @Override
        public void run() {

            // For type 3, the request is moved to the next occurrence after the current time, and
            // validFrom takes the value that updateTimestamp returns.
            if (connection.getType() == 3) {
                final DateTime now = new DateTime();
                final DateTime date = connection.getNextOccurrence(now);

                final JourneyRequest request = connection.getRequest();
                request.setDateTime(date, false);

                connection.setValidFrom(PushEventStorage.updateTimestamp(context, id));

                PushHistoryScreen screen = (PushHistoryScreen) host;
                screen.handler.post(() -> screen.showSubscription(connection, request));
            } else if (connection.getType() == 2) {
                // For type 2, the loader exists before the dialog so that cancelling the dialog
                // can stop it.
                JourneyDetailLoader journeyDetailLoader = new JourneyDetailLoader(context, connection);

                DialogInterface.OnCancelListener onCancelListener = new PushHistoryCancelListener(journeyDetailLoader);
                ((BaseDialogController) host).postDialog(context,
                        context.getResources().getString(de.talnolor.common.R.string.haf_push_load_connection),
                        onCancelListener);

                // PushHistoryLoadCallback dismisses the dialog and then shows the channel or a
                // failure toast.
                journeyDetailLoader.start(new PushHistoryLoadCallback());
            }
        }
    }

    public class PushHistoryLoadCallback implements JourneyDetailLoader.Listener {
        @Override
        public void onSuccess(Connection conn, ConnectionList connections,
                              SearchController controller, PushAbo sourceConnection) {
            ((BaseDialogController) host).dismissLoading();
            PushHistoryScreen screen = (PushHistoryScreen) host;
            // sourceConnection from the loader is passed on to showChannel along with the found
            // connections.
            screen.handler.post(() -> screen.showChannel(conn, connections, controller, sourceConnection));
        }

        @Override
        public void onFailure() {
            ((BaseDialogController) host).dismissLoading();
            ((BaseDialogController) host).postToast(
                    context.getResources().getString(de.talnolor.common.R.string.haf_push_load_failed));
        }
    }

    public class PushHistoryCancelListener implements DialogInterface.OnCancelListener {
        public final JourneyDetailLoader mJourneyDetailLoader;

        public PushHistoryCancelListener(JourneyDetailLoader journeyDetailLoader) {
            mJourneyDetailLoader = journeyDetailLoader;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Stops the pending connection load when the loading dialog is cancelled.
            mJourneyDetailLoader.cancel();
        }
    }

    public class PushHistoryUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads quietly without the refresh indicator; it has no effect while a load is
            // already running.
            loadPushHistory(false);
        }
    }

    /**
     * Declares no methods; callers cast the host to PushHistoryScreen or BaseDialogController.
     */
    public interface PushHistoryHost {
    }
}
