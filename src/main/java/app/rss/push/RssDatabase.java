/*
 * Stores RSS channels, their items and their images in the SQLite tables rsschannels, rssitems and
 * images, and keeps per-push-identifier status and time slots in the key-value store named by
 * SHARED_PREFS_NAME. Writes go through saveChannelItems: it saves the channel row and its icon,
 * deletes that channel's old items, then reinserts each item with its list position. Reads run one
 * joined SELECT from buildChannelQuery and walk the cursor, creating a channel the first time its
 * channel_id appears and appending an item for each row with a non-null item_guid. The channel's
 * default title links both stores, as the pushId column and as the key prefix in the key-value
 * store.
 */
package app.rss.push;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.format.UiHelpers;
import app.push.DateTime;
import app.push.PushPrefs;
import app.rss.db.RssDatabaseHelper;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;

public class RssDatabase {
    /**
     * Store opened by loadPushStatus, markItemRead and storePushStatus; every key starts with a
     * push identifier followed by a dot.
     */
    private static final String SHARED_PREFS_NAME = "rss_push";

    /**
     * Source of the writable database used by every instance method.
     */
    public final RssDatabaseHelper dbHelper;

    public RssDatabase(Context context) {
        dbHelper = RssDatabaseHelper.getInstance(context);
    }

    /**
     * Reads the status and slot count for ident, then for each index from 0 to count-1 reads the
     * message, received and relevant-date keys that storePushStatus writes. For example, a count
     * of "2" reads the keys with suffixes .0 and .1.
     */
    public static SlotProvider loadPushStatus(String ident) throws JSONException {
        KeyValueStore sharedPrefs = StorageManager.openStore(SHARED_PREFS_NAME);

        String status = sharedPrefs.getString(ident + ".status");
        String count = sharedPrefs.getString(ident + ".count");

        // A missing count gives an empty slot list; a count that is not a number throws
        // NumberFormatException, which is not caught here.
        final int intValue = count == null ? 0 : Integer.valueOf(count);
        Vector<TimeSlot> slots = new Vector<TimeSlot>();
        for (int i = 0; i < intValue; i++) {
            String slotMsg = sharedPrefs.getString(ident + ".message." + i);
            String slotTLong = sharedPrefs.getString(ident + ".received." + i);
            String slotFLong = sharedPrefs.getString(ident + ".relevantdate." + i);
            // Long.valueOf throws NumberFormatException when a received or relevant-date key is
            // missing for an index below count.
            long slotT = Long.valueOf(slotTLong);
            long slotF = Long.valueOf(slotFLong);
            DateTime recDate = new DateTime();
            recDate.setMillis(slotT);
            DateTime impDate = new DateTime();
            impDate.setMillis(slotF);
            slots.add(new TimeSlot(slotMsg, recDate, impDate));
        }

        return new SlotProvider(status, slots);
    }

    /**
     * Moves the stored ".timestamp" for the channel's push identifier up to the largest of its old
     * value and the getTimeAt time of each slot. For example, a stored 1000 with slot times 900
     * and 1500 becomes 1500. It then writes the item's validUntil as read_date and recomputes the
     * channel's hasUnread flag.
     */
    public void markItemRead(RssItem item) {
        String ident = item.channel.getDefaultTitle();
        // An empty or null identifier skips only the key-value update; the database updates below
        // still run.
        if (!TextUtils.isEmpty(ident)) {
            long latestPubDate = 0;
            try {
                KeyValueStore sharedPrefs = StorageManager.openStore(SHARED_PREFS_NAME);
                String lastUnreadPubDateInternal = sharedPrefs.getString(ident + ".timestamp");
                if (lastUnreadPubDateInternal != null)
                    latestPubDate = Long.valueOf(lastUnreadPubDateInternal);

                SlotProvider pushPrefs = (SlotProvider) loadPushStatus(ident);
                // A null slots vector gives zero iterations instead of a NullPointerException.
                for (int i = 0; i < (pushPrefs.slots != null ? pushPrefs.slots.size() : 0); i++) {
                    long slotF = pushPrefs.getTimeAt(ident, i).getMillis();
                    if (slotF > latestPubDate) {
                        latestPubDate = slotF;
                    }
                }

                sharedPrefs.put(ident + ".timestamp", Long.toString(latestPubDate));
            } catch (JSONException e) {
                // the stored timestamp is left unchanged
            }
        }


        // Matches the row by guid; if no row has this guid, nothing is changed.
        ContentValues values = new ContentValues();
        values.put("read_date", item.validUntil);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("rssitems", values, "guid=?", new String[]{item.getGuid()});

        RssChannel channel = item.channel;
        // The flag comes from countExpired on the in-memory items, not from a database query, and
        // is then stored in hasUnread of the row whose id equals channel.name.
        channel.hasItems = channel.countExpired() > 0;
        values.clear();
        values.put("hasUnread", channel.hasItems);
        db.update("rsschannels", values, "id=?",
                new String[]{channel.name});

    }

    /**
     * Replaces all item rows of a channel. The channel row is saved first. Then every rssitems row
     * whose channel equals channel.name is deleted, and each item is inserted with list_position
     * set to its index, so later loads return the items in the same order.
     */
    public void saveChannelItems(RssChannel channel) {
        saveChannel(channel);

        // The name is inlined in a quoted literal, so escapeSql doubles any single quote in it.
        dbHelper.getWritableDatabase().execSQL(
                String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s='%3$s'", "rssitems",
                        "channel", escapeSql(channel.name)));
        for (int i = 0; i < channel.getItemCount(); i++) {
            RssItem item = channel.getItem(i);
            ContentValues values = new ContentValues();
            values.put("channel", item.channel.name);
            values.put("title", item.title);
            values.put("link", item.link);
            values.put("description", item.description);
            values.put("guid", item.getGuid());
            values.put("pubdate", item.pubTime);
            // saveImage falls back to the item guid as the image key when the image has no title.
            // The image column stays null when nothing was stored, so the join finds no item
            // image.
            if (saveImage(item.image, item.getGuid())) {
                values.put("image", item.image.title);
            }
            values.put("category", item.category);
            values.put("read_date", item.validUntil);
            values.put("list_position", i);

            // A row that conflicts with an existing one is replaced rather than aborting the
            // insert.
            dbHelper.getWritableDatabase().insertWithOnConflict("rssitems", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Returns false and writes nothing when the image has no data, url or link. Otherwise it keys
     * the images row by image.title, setting that title on the passed object from alternateGuid
     * when it is null. It tries an insert, and on failure updates the row with that _id. Only
     * non-null fields are put, so an update keeps stored columns that this image leaves null.
     */
    public boolean saveImage(RssImage image, String alternateGuid) {
        if (image.data == null && image.url == null && image.link == null) {
            return false;
        }
        if (image.title == null) {
            image.title = alternateGuid;
        }

        ContentValues values = new ContentValues();
        values.put("_id", image.title);
        if (image.url != null) {
            values.put("url", image.url);
        }
        if (image.link != null) {
            values.put("external_url", image.link);
        }
        if (image.data != null) {
            values.put("data", image.data);
        }


        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // insertOrThrow throws SQLException on a constraint violation such as a duplicate _id,
            // which sends control to the update path.
            db.insertOrThrow("images", null, values);
        } catch (SQLException e) {
            // _id is removed from the values so the update only changes the other columns of the
            // row selected by title.
            values.remove("_id");
            db.update("images", values, "_id=?", new String[]{image.title});
        }
        return true;
    }

    /**
     * Runs the given SQL and builds at most one channel: the first row's channel columns create
     * it, and each row with an item_guid adds an item. Rows from any other channel would also be
     * added to that first channel, so the query must select a single channel id, as loadChannel
     * does. Returns null when there are no rows, and the cursor is closed either way.
     */
    @SuppressLint("NewApi")
    public final RssChannel queryChannel(String query) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                RssChannel channel = null;
                do {
                    if (channel == null) {
                        channel = readChannel(cursor);
                    }

                    // The left outer join gives a channel with no items one row whose item columns
                    // are null; that row adds no item.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("item_guid")) != null) {
                        RssItem item = readItem(channel, cursor);
                        channel.items.add(item);
                    }

                } while (cursor.moveToNext());

                return channel;
            }
        }
        return null;
    }

    /**
     * Deletes channel rows whose id, and item rows whose channel, is not among the parsed channel
     * names. The list is built as quoted, escaped names joined by commas; for example, names a and
     * b'c give 'a','b''c'. Does nothing when the database is read-only.
     */
    public synchronized static void removeStaleChannels(Context context,
                                                        List<RssChannel> parsed) {
        SQLiteDatabase database = RssDatabaseHelper.getInstance(context).getWritableDatabase();
        if (database.isReadOnly()) return;

        StringBuilder builder = new StringBuilder();
        for (RssChannel channel : parsed) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("'").append(escapeSql(channel.name)).append("'");
        }
        // An IllegalStateException from either delete is swallowed and the method returns
        // normally.
        try {
            database.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)",
                    "rsschannels", "id", builder.toString()));

            database.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)",
                    "rssitems", "channel", builder.toString()));
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Loads every stored channel with its items, ordered by channel list_position and then item
     * list_position.
     */
    @SuppressLint("NewApi")
    public List<RssChannel> loadChannels() {
        ArrayList<RssChannel> channels = new ArrayList<>();
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        try (Cursor cursor = writableDatabase.rawQuery(buildChannelQuery(null), null)) {
            fillChannels(channels, cursor);
        }
        return channels;
    }

    /**
     * Groups joined rows by channel_id in a map, so each channel is read and added once even if
     * its rows are not adjacent. Channels keep the order in which their first row appears.
     */
    public final void fillChannels(List<RssChannel> channels, Cursor cursor) {
        if (cursor.moveToFirst()) {
            Map<String, RssChannel> idxMap = new HashMap<>();
            do {
                String channelId;
                try {
                    channelId = cursor.getString(cursor.getColumnIndexOrThrow("channel_id"));
                } catch (Exception ignored) {
                    // continue inside a do-while jumps to the moveToNext condition, so a row
                    // without a readable channel_id is skipped and the cursor still advances.
                    continue;
                }
                RssChannel channel = idxMap.get(channelId);
                if (channel == null) {
                    channel = readChannel(cursor);
                    idxMap.put(channelId, channel);
                    channels.add(channel);
                }

                try {
                    // A row with a null or missing item_guid belongs to a channel with no items,
                    // and it adds no item to the channel.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("item_guid")) == null) {
                        continue;
                    }
                } catch (Exception ignored) {
                    continue;
                }
                RssItem item = readItem(channel, cursor);
                channel.items.add(item);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Builds the joined channel query. With channel ids it adds a WHERE clause on c.id; with a
     * pushId it adds an AND or WHERE clause on c.pushId. For example, pushId "p" and id "a" give
     * ...WHERE c.id in ('a') AND c.pushId = 'p' ORDER BY c.list_position,i.list_position.
     */
    public final String buildChannelQuery(String pushId, String... channelIds) {

        // The arguments are positional, and some column names appear twice (url, description,
        // pubdate and link), while %23$s (_id) serves both image aliases. The channel_ and item_
        // aliases are the names that readChannel, readItem and fillChannels look up. Items join on
        // c.id = i.channel, icons on c.icon, and item images on i.image.
        String query = String
                .format(Locale.US,
                        "SELECT "
                                + "c.%3$s AS channel_url, "
                                + "c.%27$s AS channel_link, "
                                + "c.%4$s AS channel_subscribable, "
                                + "c.%5$s AS channel_automatic_display, "
                                + "c.%6$s AS channel_description, "
                                + "c.%7$s AS channel_list_position, "
                                + "c.%26$s AS channel_pubdate, c.%1$s AS channel_id, "
                                + "c.%2$s AS channel_name, "
                                + "c.%28$s AS channel_has_unread, "
                                + "c.%29$s AS channel_autoSubscribed, "
                                + "c.%30$s AS channel_hasSubscribed, "
                                + "channel_icon.%23$s AS channel_icon_id, "
                                + "channel_icon.%8$s AS channel_icon_url, "
                                + "channel_icon.%9$s AS channel_icon_external_url, "
                                + "channel_icon.%10$s AS channel_icon_data, "
                                + "c.%11$s AS channel_push_id, "
                                + "i.%12$s AS item_guid, i.%14$s AS item_title, "
                                + "i.%15$s AS item_link, i.%16$s AS item_description, "
                                + "i.%17$s AS item_pubdate, item_image.%23$s AS item_image_data_id, "
                                + "item_image.%8$s AS item_image_url, "
                                + "item_image.%9$s AS item_image_external_url, "
                                + "item_image.%10$s AS item_image_data, i.%18$s AS item_category, "
                                + "i.%25$s AS item_read_date "
                                + "FROM %19$s c "
                                + "LEFT OUTER JOIN %20$s i ON c.%1$s = i.%13$s "
                                + "LEFT OUTER JOIN %21$s channel_icon ON c.%22$s = channel_icon.%23$s "
                                + "LEFT OUTER JOIN %21$s item_image ON i.%24$s = item_image.%23$s "
                        , "id", "name", "url", "subscribable", "automatic_display",
                        "description", "list_position", "url", "external_url",
                        "data", "pushId", "guid", "channel", "title", "link",
                        "description", "pubdate", "category", "rsschannels",
                        "rssitems", "images", "icon", "_id", "image", "read_date", "pubdate",
                        "link", "hasUnread", "autoSubscribed", "hasSubscribed");

        if (channelIds.length > 0) {
            String quotes = "'";
            String[] escapedIds = new String[channelIds.length];
            for (int i = 0; i < channelIds.length; i++) {
                escapedIds[i] = escapeSql(channelIds[i]);
            }
            // Joining with "','" and wrapping in single quotes turns ids x and y into 'x','y'.
            String idList = TextUtils.join("','", escapedIds);
            query = query + String.format(Locale.US, "WHERE c.%1$s in (%2$s) ",
                    "id", quotes + idList + quotes);
        }

        if (pushId != null) {
            query = query
                    + (channelIds.length > 0 ? "AND" : "WHERE")
                    + String.format(Locale.US, " c.%1$s = %2$s ", "pushId",
                            "'" + escapeSql(pushId) + "'");
        }
        // Sorting by channel position first, then item position, keeps each channel's items in
        // their saved order.
        query = query
                + String.format(Locale.US, "ORDER BY c.%1$s,i.%2$s", "list_position",
                        "list_position");
        return query;
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value becomes the text null rather than throwing.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Writes one rsschannels row keyed by channel.name, mapping fields to differently named
     * columns: sticky to subscribable, hidden to automatic_display, the default title to pushId,
     * loaded to autoSubscribed and autoUpdate to hasSubscribed. readChannel reverses this mapping.
     * The icon is saved first, with channel.name as its fallback key. A replaced row loses any
     * column not put here, such as icon when there is no image.
     */
    public void saveChannel(RssChannel channel) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", channel.name);
        values.put("name", channel.title);
        values.put("link", channel.link);
        values.put("url", channel.url);
        values.put("subscribable", channel.sticky);
        values.put("automatic_display", channel.hidden);
        values.put("description", channel.description);
        values.put("pubdate", channel.pubTime);
        values.put("list_position", channel.sortOrder);
        values.put("pushId", channel.getDefaultTitle());
        values.put("hasUnread", channel.hasItems);
        values.put("autoSubscribed", channel.loaded);
        values.put("hasSubscribed", channel.autoUpdate);

        if (saveImage(channel.image, channel.name)) {
            values.put("icon", channel.image.title);
        }
        db.insertWithOnConflict("rsschannels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the channel with this id and its items, or null when no channel row matches.
     */
    public RssChannel loadChannel(String channelId) {
        return queryChannel(buildChannelQuery(null, channelId));
    }

    /**
     * Builds a channel from the channel_ columns of the cursor's current row. Optional columns go
     * through UiHelpers with the channel's current field value as the default. The icon object is
     * always created; its fields are null when no icon row was joined.
     */
    public static RssChannel readChannel(Cursor cursor) {
        RssChannel channel = new RssChannel(
                cursor.getString(cursor.getColumnIndexOrThrow("channel_name")),
                UiHelpers.getStringColumn(cursor, "channel_url", ""),
                cursor.getString(cursor.getColumnIndexOrThrow("channel_id"))
        );
        channel.link = UiHelpers.getStringColumn(cursor, "channel_link", channel.link);
        channel.sticky = UiHelpers.getBooleanColumn(cursor, "channel_subscribable", channel.sticky);
        channel.hidden = UiHelpers.getBooleanColumn(cursor, "channel_automatic_display", channel.hidden);
        channel.description = UiHelpers.getStringColumn(cursor, "channel_description", channel.description);
        channel.pubTime = cursor.getLong(cursor.getColumnIndexOrThrow("channel_pubdate"));
        channel.sortOrder = cursor.getInt(cursor.getColumnIndexOrThrow("channel_list_position"));
        channel.defaultTitle = cursor.getString(cursor.getColumnIndexOrThrow("channel_push_id"));
        channel.hasItems = UiHelpers.getBooleanColumn(cursor, "channel_has_unread", channel.hasItems);
        channel.loaded = UiHelpers.getBooleanColumn(cursor, "channel_autoSubscribed", channel.loaded);
        channel.autoUpdate = UiHelpers.getBooleanColumn(cursor, "channel_hasSubscribed", channel.autoUpdate);
        RssImage channelImage = new RssImage();
        channelImage.title = cursor.getString(cursor.getColumnIndexOrThrow("channel_icon_id"));
        channelImage.url = cursor.getString(cursor.getColumnIndexOrThrow("channel_icon_url"));
        channelImage.link = cursor.getString(cursor.getColumnIndexOrThrow("channel_icon_external_url"));
        channelImage.data = cursor.getBlob(cursor.getColumnIndexOrThrow("channel_icon_data"));
        channel.image = channelImage;
        return channel;
    }

    /**
     * Builds an item from the item_ columns of the current row. item_read_date fills validUntil,
     * the same field that saveChannelItems and markItemRead store as read_date. An image object is
     * always attached, with null fields when no image row was joined.
     */
    public static RssItem readItem(RssChannel channel, Cursor cursor) {
        RssItem item = new RssItem(channel);
        item.setGuid(cursor.getString(cursor.getColumnIndexOrThrow("item_guid")));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("item_title"));
        item.link = cursor.getString(cursor.getColumnIndexOrThrow("item_link"));
        item.description = cursor.getString(cursor.getColumnIndexOrThrow("item_description"));
        item.pubTime = cursor.getLong(cursor.getColumnIndexOrThrow("item_pubdate"));
        item.category = cursor.getString(cursor.getColumnIndexOrThrow("item_category"));
        item.validUntil = cursor.getLong(cursor.getColumnIndexOrThrow("item_read_date"));
        RssImage itemImage = new RssImage();
        itemImage.title = cursor.getString(cursor.getColumnIndexOrThrow("item_image_data_id"));
        itemImage.url = cursor.getString(cursor.getColumnIndexOrThrow("item_image_url"));
        itemImage.link = cursor.getString(cursor.getColumnIndexOrThrow("item_image_external_url"));
        itemImage.data = cursor.getBlob(cursor.getColumnIndexOrThrow("item_image_data"));
        item.image = itemImage;
        return item;
    }

    @SuppressLint("NewApi")
    public static boolean hasChannel(Context context, String pushIdent) {
        String stmt = String.format(Locale.US, "SELECT * FROM %1$s WHERE %2$s='%3$s'", "rsschannels",
                "pushId", escapeSql(pushIdent));
        SQLiteDatabase db = RssDatabaseHelper.getInstance(context).getWritableDatabase();
        try (Cursor cursor = db.rawQuery(stmt, null)) {
            if (cursor.getCount() > 0) return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static boolean hasSubscriptions(Context context) {
        String stmt = String.format(Locale.US, "SELECT * FROM %1$s WHERE %2$s IS NOT NULL AND %2$s != ''",
                "rsschannels",
                "pushId");
        SQLiteDatabase db = RssDatabaseHelper.getInstance(context).getWritableDatabase();
        try (Cursor cursor = db.rawQuery(stmt, null)) {
            if (cursor.getCount() > 0) return true;
        }
        return false;
    }

    /**
     * For each stored channel whose push identifier has a channel row and a non-null display
     * value, writes the status, the count and, for each index, the message and the received and
     * relevant-date millis. This is the layout that loadPushStatus reads back; for example, a
     * count of 3 writes indices 0 to 2. Keys of skipped channels and indices at or above the new
     * count are left in place, but loadPushStatus reads only below count.
     */
    public static void storePushStatus(Context context, PushPrefs pushPrefs) {
        RssDatabase db = new RssDatabase(context);
        KeyValueStore shpr = StorageManager.openStore(SHARED_PREFS_NAME);
        // The cast depends on loadChannels returning an ArrayList.
        ArrayList<RssChannel> channels = (ArrayList<RssChannel>) db.loadChannels();
        for (RssChannel channel : channels) {
            String pushIdent = channel.getDefaultTitle();
            // hasChannel opens the database again for each channel in the loop.
            if (!RssDatabase.hasChannel(context, pushIdent) ||
                    pushPrefs.getDisplayValue(pushIdent) == null)
                continue;

            shpr.put(pushIdent + "." + "status",
                    pushPrefs.getDisplayValue(pushIdent));
            shpr.put(pushIdent + "." + "count",
                    "" + pushPrefs.getIntValue(pushIdent));

            for (int i = 0; i < pushPrefs.getIntValue(pushIdent); i++) {

                shpr.put(pushIdent + ".message." + i,
                        pushPrefs.getStringAt(pushIdent, i));
                shpr.put(pushIdent + ".received." + i, ""
                        + pushPrefs.getTimeAt(pushIdent, i).getMillis());
                shpr.put(pushIdent + ".relevantdate." + i, ""
                        + pushPrefs.getTimeOf(pushIdent, i).getMillis());
            }
        }
    }
}
