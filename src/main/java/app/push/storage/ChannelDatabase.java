/*
 * SQLite helper for the push database file at schema version 1; it creates the channels table the
 * first time the database is created.
 */
package app.push.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChannelDatabase extends SQLiteOpenHelper {
    public static ChannelDatabase instance;

    public ChannelDatabase(Context context) {
        super(context, "push.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the text primary key, so each channel id appears once; name, type and
        // subscription_types must be non-null, and the other columns may be empty.
        String createChannels = "CREATE TABLE channels (" +
                "id TEXT PRIMARY KEY," +
                "name TEXT NOT NULL," +
                "address TEXT," +
                "active INTEGER," +
                "type TEXT NOT NULL," +
                "subscription_types TEXT NOT NULL," +
                "language TEXT," +
                "options TEXT" +
                ")";
        db.execSQL(createChannels);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
