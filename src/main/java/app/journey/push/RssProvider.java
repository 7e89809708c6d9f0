/*
 * Keeps locally stored push events and RSS channel push status in step with the subscriptions the
 * server reports for the user. performSync builds the local id list from stored events plus RSS
 * channel titles and loads the server state, then saves that state to both stores. It removes
 * local events the server no longer lists and unsubscribes server entries with no local
 * counterpart. removePush reloads state for one id along a path chosen by where that id is known,
 * and requestSync is unsupported.
 */
package app.journey.push;

import android.content.Context;
import android.content.Intent;

import app.push.PushAbo;
import app.push.PushPrefs;
import app.push.status.JsonLineFeeds;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.alert.storage.PushEventStorage;

import de.talnolor.app.MainConfig;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.List;
import java.util.Vector;

public class RssProvider extends PushRegistrar {

    public RssProvider(Context context, Cancellable requestTask) {
        super(context, requestTask);
    }

    @Override
    public void performSync() throws Exception {
        Vector<String> allAboSubscriptions = PushEventStorage.getAllIds(context);

        List<RssChannel> channels = new RssDatabase(context).loadChannels();
        for (RssChannel channel : channels) {

            // Channel default titles serve as subscription ids here, and empty titles are skipped.
            if (!channel.getDefaultTitle().isEmpty())
                allAboSubscriptions.add(channel.getDefaultTitle());
        }

        PushPrefs result = HciHelper.loadSubscription(context, requestTask,
                PushRegistrationHandler.getInstance().getUserId(context),
                allAboSubscriptions, -1);

        Vector<String> onlineAboList = result.getKeys();

        // Server state is written to both stores before the comparisons below, which work on the
        // id lists read earlier.
        PushEventStorage.saveEvents(context, result);

        RssDatabase.storePushStatus(context, result);


        for (String id : allAboSubscriptions) {
            if (!onlineAboList.contains(id)) {
                PushEventStorage.removeEvent(context, id);
            }
        }

        // An id listed online but absent locally is unsubscribed, with result.getCount(id) as the
        // last argument. When configuration flag 16 is set, its feed subscription is also deleted.
        for (String id : onlineAboList) {
            if (!allAboSubscriptions.contains(id)) {

                HciHelper.unsubscribe(context, requestTask,
                        PushRegistrationHandler.getInstance().getUserId(context), id, result.getCount(id));
                if (MainConfig.instance.hasPushFlag(16)) {
                    HciHelper.deleteFeedSubscription(context, requestTask,
                            PushRegistrationHandler.getInstance().getUserId(context), id);
                }
            }
        }
    }

    @Override
    public void removePush(String id) throws Exception {
        Vector<String> aboSubscriptions = new Vector<>();
        aboSubscriptions.add(id);
        final PushAbo storedEvent = PushEventStorage.loadEvent(context, id);

        boolean removeFromRssDatabase = false;
        int type = -1;
        // A stored event supplies the type for the reload. An id that is neither a stored event
        // nor an RSS channel is unsubscribed with type -1, but only if the server lists no line
        // subscription for it.
        if (storedEvent != null) {
            type = storedEvent.getType();
        } else if (!RssDatabase.hasChannel(context, id)) {
            JsonLineFeeds j = (JsonLineFeeds) HciHelper.getLineSubscriptions(context, requestTask, PushRegistrationHandler.getInstance().getUserId(context), id);
            if (j.getSize() > 0) {
                return;
            }

            HciHelper.unsubscribe(context, requestTask, PushRegistrationHandler.getInstance().getUserId(context), id, -1);
            return;
        } else {
            removeFromRssDatabase = true;
            // For an RSS channel, the sync service is started before the reload, and the result
            // goes to the RSS database instead of the event storage.
            Intent mServiceIntent = new Intent(context, RssSyncService.class);
            context.startService(mServiceIntent);
        }

        PushPrefs result = HciHelper.loadSubscription(context, requestTask, PushRegistrationHandler.getInstance().getUserId(context), aboSubscriptions, type);
        if (removeFromRssDatabase) {
            RssDatabase.storePushStatus(context, result);
        } else {
            PushEventStorage.saveEvents(context, result);
        }

    }

    @Override
    public void requestSync(final SyncCallback cb) {
        throw new IllegalStateException("CmiPush doesn't support this operation");
    }

}
