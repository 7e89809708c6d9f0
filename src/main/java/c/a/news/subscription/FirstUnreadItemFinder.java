package c.a.news.subscription;

import android.content.Context;

import app.base.ScreenHost;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssItem;

/**
 * Finds the first unread item among the stored channels (only among the channels shown
 * automatically, if asked so) and hands it, or null, to the callback.
 */
public class FirstUnreadItemFinder {
    public final boolean automaticOnly;
    public final ScreenHost host;
    public final SubscriptionActions.ActionCallback callback;

    public FirstUnreadItemFinder(boolean automaticOnly, ScreenHost host, SubscriptionActions.ActionCallback callback) {
        this.automaticOnly = automaticOnly;
        this.host = host;
        this.callback = callback;
    }

    public void find(Context context) {
        for (RssChannel channel : new RssDatabase(context).loadChannels()) {
            if (automaticOnly && !channel.hidden) {
                continue;
            }
            for (int i = 0; i < channel.getItemCount(); i++) {
                RssItem item = channel.getItem(i);
                if (!item.isValid()) {
                    callback.onItemFound(item);
                    return;
                }
            }
        }
        callback.onItemFound(null);
    }
}
