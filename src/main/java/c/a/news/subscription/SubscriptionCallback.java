/*
 * Connects the Loader callbacks of an RssChannel download to a ChannelSubscriptionModel and a
 * StateListener. A result is posted to model.result and turns retry off, an error turns retry on,
 * and each path clears loading.
 */
package c.a.news.subscription;

import app.rss.push.Loader;
import app.rss.push.RssChannel;

import c.a.r.listener.StateListener;

/**
 * Hands a channel download to its model and tells the listener: a result as notifyLocation, an
 * error as onClose.
 */
public class SubscriptionCallback implements Loader.Callback<RssChannel> {
    public final ChannelSubscriptionModel model;
    public final StateListener listener;

    public SubscriptionCallback(ChannelSubscriptionModel model, StateListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResult(RssChannel channel) {
        // postValue, so the loader may call back on any thread.
        model.result.postValue(channel);
        model.canRetry.postValue(false);
        model.setLoading(false);
        // The listener is told only after the model has been given the channel.
        listener.notifyLocation(null);
    }

    @Override
    public void onError(CharSequence errorMessage) {
        model.canRetry.postValue(true);
        model.setLoading(false);
        listener.onClose();
    }

    @Override
    public void onFinished() {
        model.setLoading(false);
    }
}
