/*
 * One process-wide instance, set by createInstance and read through getInstance, routes the news
 * screens through the host's navigation stack. Channels open a NewsDetailFragment and items open a
 * NewsItemDialogFragment, each given the current top screen. SubscribeTask toggles a channel's
 * push subscription off the main thread: it marks the row model as loading, sends a delete request
 * or creates a subscription for the user id from PushRegistrationHandler, saves the channel and
 * lets the row model read it again.
 */
package c.a.news.subscription;

import android.content.Context;
import android.os.AsyncTask;

import app.base.ScreenHost;
import app.http.CreateRssSubscriptionTask;
import app.http.HttpRequestTask;
import app.news.screen.NewsDetailFragment;
import app.news.screen.NewsItemDialogFragment;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssItem;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;

import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * What the news screens do with a channel or an item: open it, and subscribe or unsubscribe its
 * push messages. One instance a screen host.
 */
public class SubscriptionActions {
    /**
     * Null until createInstance runs; each call replaces it, so the last host wins.
     */
    public static SubscriptionActions instance;

    public final ScreenHost host;

    public SubscriptionActions(ScreenHost host) {
        this.host = host;
    }

    public static void createInstance(ScreenHost host) {
        instance = new SubscriptionActions(host);
    }

    public static void createInstance(Context context) {
        // The context must itself be a ScreenHost; anything else fails with a ClassCastException.
        createInstance((ScreenHost) context);
    }

    public static SubscriptionActions getInstance() {
        return instance;
    }

    public void openNewsItem(RssChannel channel) {
        host.getNavigationStack().pushScreen(new NewsDetailFragment(host, host.getNavigationStack().getTopScreen(), channel), null, 7);
    }

    public void openNewsItem(NewsItemViewModel item) {
        host.getNavigationStack().pushScreen(new NewsItemDialogFragment(host, host.getNavigationStack().getTopScreen(), item), null, 7);
    }

    /**
     * Opens the channel that a push message of the history came from.
     */
    public void subscribeChannel(RssChannel channel) {
        openNewsItem(channel);
    }

    public interface ActionCallback {
        void onItemFound(RssItem result);
    }

    /**
     * Switches the push subscription of the channel: a subscribed channel (it holds a push id) is
     * unsubscribed, another one subscribed; the new push id is stored with the channel.
     */
    public class SubscribeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Its channel is read and changed in doInBackground, on the worker thread.
         */
        public final ChannelViewModel viewModel;
        public final ActionCallback callback;

        public SubscribeTask(ChannelViewModel viewModel, ActionCallback callback) {
            this.viewModel = viewModel;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so setValue is allowed here.
            viewModel.loading.setValue(true);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            Context context = host.getContext();
            RssChannel channel = viewModel.channel;
            try {
                String userId = PushRegistrationHandler.getInstance().getUserId(context);
                HttpRequestTask request = new HttpRequestTask(context);
                // A non-empty getDefaultTitle marks the channel as subscribed, the same test that
                // updateSubscribed uses.
                if (channel.getDefaultTitle().length() > 0) {
                    new HciClient(context).execute(request,
                            HciHelper.createPushConfig(context).buildDeleteRequest(userId, channel.getDefaultTitle()), null);
                    // Cleared only after the delete request returned without an exception.
                    channel.defaultTitle = "";
                } else {
                    // The object returned by run becomes the new getDefaultTitle value.
                    channel.defaultTitle = (String) new CreateRssSubscriptionTask(userId, context, channel.url, request).run();
                }
                // Saved in both branches. An exception from a request skips the save and yields
                // false.
                new RssDatabase(context).saveChannel(channel);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            // Runs on the main thread whatever the result. A failed request leaves getDefaultTitle
            // unchanged, so updateSubscribed shows the old state again.
            viewModel.loading.setValue(false);
            viewModel.updateSubscribed();
        }
    }
}
