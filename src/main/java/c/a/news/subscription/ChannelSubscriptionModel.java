/*
 * Holds one channel as LiveData, seeded with the channel given to the constructor, together with
 * loading and retry flags; setLoading posts the loading flag, and result and canRetry are set by
 * whatever code holds the model.
 */
package c.a.news.subscription;

import androidx.lifecycle.MutableLiveData;

import app.rss.push.RssChannel;
import app.rss.push.RssDownloader;

/**
 * The items of one news channel, downloaded again through the source on demand.
 */
public class ChannelSubscriptionModel {
    public final RssDownloader source;
    public final MutableLiveData<RssChannel> result;
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> canRetry = new MutableLiveData<>(false);

    public ChannelSubscriptionModel(RssDownloader source, RssChannel channel) {
        this.source = source;
        this.result = new MutableLiveData<>(channel);
    }

    public void setLoading(boolean isLoading) {
        // Uses postValue, so it may be called off the main thread; the value reaches observers on
        // the main thread later.
        loading.postValue(isLoading);
    }
}
