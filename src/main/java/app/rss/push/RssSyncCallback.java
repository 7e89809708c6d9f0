/*
 * Passes sync service results on to a Loader.Callback. Success maps to onFinished, completion
 * reloads every stored channel from the database and hands the list to onResult, and an error
 * passes its message to onError.
 */
package app.rss.push;

import de.talnolor.data.rss.RssSyncService;

import java.util.List;

public class RssSyncCallback extends RssSyncService.SyncResultReceiver {
    public final RssSyncLoader loader;
    public final Loader.Callback callback;

    public RssSyncCallback(RssSyncLoader loader, boolean oneShot, Loader.Callback callback) {
        super(oneShot);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSyncSuccess() {
        callback.onFinished();
    }

    @Override
    public void onSyncFinished() {
        // Opens a new RssDatabase on the loader's context for each completion.
        final List<RssChannel> result = new RssDatabase(loader.context).loadChannels();
        callback.onResult(result);
    }

    @Override
    public void onSyncError(String errorMsg) {
        callback.onError(errorMsg);
    }
}
