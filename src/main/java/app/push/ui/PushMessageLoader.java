/*
 * Holds a context and four subscription lists, and offers storage helpers: stamping a subscription
 * with a stored timestamp, reading the global pause flag, and loading RSS channels.
 */
package app.push.ui;

import android.content.Context;
import android.text.TextUtils;

import app.alert.storage.PushEventStorage;
import app.push.PushAbo;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushMessageLoader {

    public Context context;

    public ArrayList<PushAbo> connectionItems;
    public ArrayList<PushAbo> intervalItems;
    public ArrayList<PushAbo> messageItems;
    public ArrayList<PushAbo> statusItems;

    public PushMessageLoader(Context context) {
        this.context = context;

        connectionItems = new ArrayList<>();
        intervalItems = new ArrayList<>();
        messageItems = new ArrayList<>();
        statusItems = new ArrayList<>();
    }

    public void attachPushStatus(PushAbo conn) {
        // The subscription's subject goes to updateTimestamp, and the value it returns becomes the
        // valid-from value.
        conn.setValidFrom(PushEventStorage.updateTimestamp(context, conn.getSubject()));
    }

    public boolean isNotificationsEnabled() {
        return PushEventStorage.isGlobalPaused(context);
    }

    public List<RssChannel> loadMessages() {
        RssDatabase db = new RssDatabase(context);
        List<RssChannel> items = db.loadChannels();
        // Channels whose default title is null or empty are removed through the iterator, which
        // permits removal during the loop; the database's list is changed in place and returned.
        Iterator<RssChannel> it = items.iterator();
        while (it.hasNext()) {
            RssChannel channel = it.next();

            if (TextUtils.isEmpty(channel.getDefaultTitle())) {
                it.remove();
            }
        }
        return items;
    }

}
