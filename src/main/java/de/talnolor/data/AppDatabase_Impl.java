/*
 * Gives Room the database behind a single ShortcutCandidate table. The open helper's delegate
 * creates, drops and checks the table against the expected schema and passes each lifecycle event
 * to the registered callbacks. Invalidation tracking watches only that table, clearAllTables
 * empties it, and getShortcutDao builds one shared DAO on first use.
 */
package de.talnolor.data;

import android.content.Context;

import app.shortcuts.ShortcutDao;
import app.shortcuts.ShortcutCandidateDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked read in getShortcutDao sees a fully published DAO.
     */
    public volatile ShortcutDao _shortcutDao;

    @Override // RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. The two hash strings at the end are the identity and legacy hashes
        // that RoomOpenHelper compares with the one stored in room_master_table.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // systemId is the primary key, and only payload and lastUsage may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ShortcutCandidate` (`systemId` TEXT NOT NULL, `type` TEXT NOT NULL, `key` TEXT NOT NULL, `payload` TEXT, `registered` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `lastUsage` INTEGER, PRIMARY KEY(`systemId`))");
                // No two rows may share the same type and key pair.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ShortcutCandidate_type_key` ON `ShortcutCandidate` (`type`, `key`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42, where Room checks it on later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c340ca227bb0fccfedbe9ba9223069dc')");
            }

            @Override // RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Calls onDestructiveMigration on each callback after the table is dropped.
                db.execSQL("DROP TABLE IF EXISTS `ShortcutCandidate`");
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker is started before any onOpen
                // callback runs, so callbacks see a ready database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, type, not-null, primary key position, default and
                // origin. Only systemId has position 1, so it is the only key column.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(7);
                columns.put("systemId", new TableInfo.Column("systemId", "TEXT", true, 1, null, 1));
                columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                columns.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                columns.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, 1));
                columns.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
                columns.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                columns.put("lastUsage", new TableInfo.Column("lastUsage", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(1);
                indices.add(new TableInfo.Index("index_ShortcutCandidate_type_key", true, Arrays.asList(new String[]{"type", "key"})));
                TableInfo expected = new TableInfo("ShortcutCandidate", columns, foreignKeys, indices);
                // Compares the live table's columns, foreign keys and indices with the expected
                // ones. A mismatch returns false with both descriptions for Room to report.
                TableInfo found = TableInfo.read(db, "ShortcutCandidate");
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "ShortcutCandidate(de.talnolor.shortcuts.ShortcutCandidate).\n Expected:\n" + expected + "\n Found:\n" + found);
            }

            @Override // RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "c340ca227bb0fccfedbe9ba9223069dc", "bedb3ab7fbdb817f678607ec5194cb37");
        Context context = configuration.context;
        String name = configuration.name;
        // Without a context no helper can be built, so this throws instead.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
                    .name(name).callback(callback).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // There are no shadow tables or views, so only changes to ShortcutCandidate are reported.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ShortcutCandidate");
    }

    @Override // RoomDatabase
    public void clearAllTables() {
        // Must not be called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, and the finally block ends it even if the delete
            // throws.
            super.beginTransaction();
            db.execSQL("DELETE FROM `ShortcutCandidate`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Does a full WAL checkpoint, then runs VACUUM only when no transaction is still open,
            // because SQLite refuses VACUUM inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // de.talnolor.data.AppDatabase
    public ShortcutDao getShortcutDao() {
        ShortcutDao shortcutDao;
        // The fast path skips the lock once the DAO exists.
        if (this._shortcutDao != null) {
            return this._shortcutDao;
        }
        synchronized (this) {
            // Checking again under the lock means two threads that both saw null still create only
            // one DAO.
            if (this._shortcutDao == null) {
                this._shortcutDao = new ShortcutCandidateDao(this);
            }
            shortcutDao = this._shortcutDao;
        }
        return shortcutDao;
    }
}
