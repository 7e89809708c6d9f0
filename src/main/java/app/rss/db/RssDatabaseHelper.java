/*
 * Creates and migrates the SQLite schema for RSS data: an images table, a channels table whose
 * icon column references images, and an items table whose channel and image columns reference
 * channels and images. getInstance hands out one shared helper built on the application context.
 * SQLiteOpenHelper calls onCreate for a new database, and onUpgrade or onDowngrade when the stored
 * version differs from 4.
 */
package app.rss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RssDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper, set lazily by getInstance; it is public and writable, so assigning it changes
     * what later getInstance calls return.
     */
    public static RssDatabaseHelper instance;

    public RssDatabaseHelper(Context context) {
        // Opens the file rss.db at schema version 4 with the default cursor factory; changing the
        // number makes the next open call onUpgrade or onDowngrade.
        super(context, "rss.db", null, 4);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a separate helper.
     */
    public static synchronized RssDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the cached helper does not keep the caller's
            // activity or service alive.
            instance = new RssDatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE images (_id TEXT PRIMARY KEY," +
                "url TEXT," +
                "external_url TEXT," +
                "data BLOB)");

        // Flag columns are INTEGER with default 0, since SQLite has no boolean type; id is the
        // text primary key that rssitems.channel refers to.
        db.execSQL("CREATE TABLE rsschannels (id TEXT PRIMARY KEY," +
                "name TEXT NOT NULL," +
                "link TEXT," +
                "url TEXT NOT NULL," +
                "subscribable INTEGER DEFAULT 0," +
                "automatic_display INTEGER DEFAULT 0," +
                "description TEXT," +
                "pubdate INTEGER," +
                "list_position INTEGER DEFAULT 1," +
                "icon INTEGER," +
                "pushId TEXT," +
                "hasUnread INTEGER DEFAULT 0," +
                "autoSubscribed INTEGER DEFAULT 0," +
                "hasSubscribed INTEGER DEFAULT 0," +
                "FOREIGN KEY(icon) REFERENCES images(_id))");

        // guid is the primary key, so a second item with the same guid conflicts with the first
        // instead of being stored twice.
        db.execSQL("CREATE TABLE rssitems (guid TEXT PRIMARY KEY," +
                "channel TEXT NOT NULL," +
                "title TEXT," +
                "link TEXT," +
                "description TEXT," +
                "pubdate INTEGER," +
                "image INTEGER," +
                "category TEXT," +
                "read_date INTEGER DEFAULT -1," +
                "list_position INTEGER DEFAULT 1," +
                "FOREIGN KEY(channel) REFERENCES rsschannels(id)," +
                "FOREIGN KEY(image) REFERENCES images(_id))");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper throws on a downgrade; here, for example, old 5
        // and new 4 fail all three checks below, so the tables are dropped and rebuilt.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each check applies one version step, so several can run in one call: old 2 and new 4 add
        // hasUnread, autoSubscribed and hasSubscribed.
        if (oldVersion <= 1 && newVersion >= 2) {
            // link added in v2
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN link TEXT");
        }
        if (oldVersion <= 2 && newVersion >= 3) {
            // hasUnread in v3
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN hasUnread INTEGER DEFAULT 0");
        }
        // The else belongs only to this check: old 1 and new 3 first add link and hasUnread, then
        // still drop and recreate all tables, losing their rows.
        if (oldVersion <= 3 && newVersion >= 4) {
            // autoSubscribed in v4
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN autoSubscribed INTEGER DEFAULT 0");
            // hasSubscribed in v4
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN hasSubscribed INTEGER DEFAULT 0");
        } else {
            // Drop and re-create
            db.execSQL("DROP TABLE IF EXISTS rssitems");
            // Tables are dropped children first: items, then channels, then images, matching the
            // direction of their references.
            db.execSQL("DROP TABLE IF EXISTS rsschannels");
            db.execSQL("DROP TABLE IF EXISTS images");
            // Rebuilds the full version 4 schema, with no rows.
            onCreate(db);
        }
    }
}
