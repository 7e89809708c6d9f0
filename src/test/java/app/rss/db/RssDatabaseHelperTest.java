/*
 * Checks RssDatabaseHelper's schema changes. The first test writes a version-1 database by raw SQL
 * and opens it through getWritableDatabase, so the helper upgrades it to version 4. Its column
 * sets are then compared with an in-memory database that the helper's onCreate built. The second
 * test calls onDowngrade directly on a current database and expects the tables to be rebuilt
 * empty.
 */
package app.rss.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RssDatabaseHelperTest {

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    /** A version 1 database, before link, hasUnread, autoSubscribed and hasSubscribed. */
    private static void createVersion1(Context context, String name) {
        // The file comes from getDatabasePath with the name "rss.db", and the upgrade assertions
        // show that this is the file the helper then opens.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        db.execSQL("CREATE TABLE images (_id TEXT PRIMARY KEY, url TEXT, external_url TEXT, data BLOB)");
        db.execSQL("CREATE TABLE rsschannels (id TEXT PRIMARY KEY, name TEXT NOT NULL, url TEXT NOT NULL,"
                + " subscribable INTEGER DEFAULT 0, automatic_display INTEGER DEFAULT 0, description TEXT,"
                + " pubdate INTEGER, list_position INTEGER DEFAULT 1, icon INTEGER, pushId TEXT)");
        db.execSQL("CREATE TABLE rssitems (guid TEXT PRIMARY KEY, channel TEXT NOT NULL, title TEXT, link TEXT,"
                + " description TEXT, pubdate INTEGER, image INTEGER, category TEXT, read_date INTEGER DEFAULT -1,"
                + " list_position INTEGER DEFAULT 1)");
        // One channel row is inserted so that the upgrade can be shown to keep existing data.
        db.execSQL("INSERT INTO rsschannels (id, name, url, pushId) VALUES ('c1', 'News', 'https://example.org/rss', 'p1')");
        // The stored version is what tells the helper to upgrade from 1. The database is closed so
        // that the helper opens the file afresh.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void upgradeFromVersion1KeepsChannelsAndGivesTheColumnsOfANewDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        createVersion1(context, "rss.db");

        SQLiteDatabase upgraded = new RssDatabaseHelper(context).getWritableDatabase();
        assertEquals(4, upgraded.getVersion());

        // create(null) gives an in-memory database. onCreate is called on it directly, so no
        // version is set on it.
        SQLiteDatabase created = SQLiteDatabase.create(null);
        new RssDatabaseHelper(context).onCreate(created);
        assertEquals(columns(created, "rsschannels"), columns(upgraded, "rsschannels"));
        assertEquals(columns(created, "rssitems"), columns(upgraded, "rssitems"));

        try (Cursor c = upgraded.rawQuery("SELECT name, pushId, hasUnread, hasSubscribed FROM rsschannels WHERE id = 'c1'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("News", c.getString(0));
            assertEquals("p1", c.getString(1));
            // The columns the upgrade added read as 0 on the row that already existed.
            assertEquals(0, c.getInt(2));
            assertEquals(0, c.getInt(3));
        }
    }

    @Test
    public void downgradeRebuildsTheTablesEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new RssDatabaseHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO rsschannels (id, name, url) VALUES ('c1', 'News', 'https://example.org/rss')");

        // The versions are only arguments here; no version-5 database exists.
        new RssDatabaseHelper(context).onDowngrade(db, 5, 4);

        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM rsschannels", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
        // The table exists again with the current columns, not merely with its rows deleted.
        assertTrue(columns(db, "rsschannels").contains("hasSubscribed"));
    }
}
