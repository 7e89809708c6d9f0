/*
 * Starts a background sync of the channels through RssSyncService and connects an optional
 * callback to its results.
 */
package app.rss.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import de.talnolor.data.rss.RssSyncService;

import java.util.List;

public class RssSyncLoader extends Loader {
    public final Context context;
    public final RssDatabase cache;

    public RssSyncLoader(Context context) {
        this.context = context;
        this.cache = new RssDatabase(context);
    }

    @Override
    public boolean startLoad(Object channels, Callback callback) {
        final List<RssChannel> list = (List<RssChannel>) channels;
        return startSync(callback);
    }

    public boolean startSync(Callback callback) {
        final RssSyncService.SyncResultReceiver syncResultReceiver;
        // The receiver is registered before the service starts, so it is already listening when
        // the service reports. With no callback, no receiver is set up.
        if (callback != null) {
            syncResultReceiver = new RssSyncCallback(this, true, callback);
            syncResultReceiver.register(context);
        } else {
            syncResultReceiver = null;
        }

        try {
            final ComponentName cn = context.startService(new Intent(context, RssSyncService.class));
            // startService returns null when the service cannot be found. In that case, and on any
            // exception, the receiver is unregistered so it is not left behind, and false tells
            // the caller nothing was started.
            if (cn == null) {
                if (syncResultReceiver != null) {
                    syncResultReceiver.unregister(context);
                }
                return false;
            }
        } catch (Exception e) {
            if (syncResultReceiver != null) {
                syncResultReceiver.unregister(context);
            }
            return false;
        }

        return true;
    }
}
