/*
 * Runs one news channel sync and exposes its state as LiveData. load resets the flags and starts
 * the loader with a callback that posts the channel list or the error state; a loader that refuses
 * to start is handled like a failure. Every update uses postValue, so load and the callbacks may
 * run on any thread.
 */
package c.a.news.subscription;

import androidx.lifecycle.MutableLiveData;

import app.rss.push.Loader;
import app.rss.push.RssChannel;
import app.rss.push.RssSyncLoader;

import java.util.List;

/**
 * The list of news channels: a sync through the loader refreshes it; while it runs loading is
 * true, and after a failed sync canRetry offers another try.
 */
public class ChannelListModel {
    public final RssSyncLoader repository;
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> canRetry = new MutableLiveData<>(false);
    public final MutableLiveData<List<RssChannel>> result = new MutableLiveData<>();

    public ChannelListModel(RssSyncLoader repository) {
        this.repository = repository;
    }

    public void load() {
        // postValue delivers on the main thread later, so observers may see only the last of
        // several quick values.
        loading.postValue(true);
        canRetry.postValue(false);
        boolean started = repository.startLoad(null, new Loader.Callback<List<RssChannel>>() {
            @Override
            public void onResult(List<RssChannel> channels) {
                // a sync with channels ends here (the service reports no finish after its result)
                result.postValue(channels);
                loading.postValue(false);
            }

            @Override
            public void onError(CharSequence errorMessage) {
                // An error leaves the previous result in place, so the old list stays next to the
                // retry offer.
                loading.postValue(false);
                canRetry.postValue(true);
            }

            @Override
            public void onFinished() {
                loading.postValue(false);
            }
        });
        // Only the callbacks clear loading, so without this branch a refused start would leave
        // loading true.
        if (!started) {
            loading.postValue(false);
            canRetry.postValue(true);
        }
    }
}
