/*
 * Implements the Room database for a single table, emergency_contact. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates the schema at version 1 and forwards
 * create, open and destructive-migration events to registered callbacks; the finished helper comes
 * from the configured factory. createInvalidationTracker watches that one table, clearAllTables
 * empties it off the main thread, and getContactDao lazily builds one shared ContactDaoImpl.
 */
package de.talnolor.emergencycontact.storage.room;

import android.content.Context;

import app.emergencycontact.storage.ContactDao;
import app.emergencycontact.storage.ContactDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {
  /**
   * volatile so the unlocked read in getContactDao sees a fully built DAO published by another
   * thread.
   */
  public volatile ContactDao _contactDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version; the two hash strings after the delegate are what RoomOpenHelper
    // compares against the identity stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must match the TableInfo built in
        // onValidateSchema, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `name` TEXT NOT NULL, `bitmap_storage_id` INTEGER NOT NULL)");
        SupportSQLiteDatabase frameworkDb = _db;
        // Records the schema identity hash in a single row so later opens can detect a schema
        // change.
        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a51ff89a282afc6866ec02b9bb012dec')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration; after the table is dropped, each registered callback is
        // told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `emergency_contact`");
        if (EmergencyContactDatabase_Impl.this.mCallbacks != null) {
          int _size = EmergencyContactDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            EmergencyContactDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (EmergencyContactDatabase_Impl.this.mCallbacks != null) {
          int _size = EmergencyContactDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            EmergencyContactDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking set up before user onOpen callbacks
        // receive it.
        EmergencyContactDatabase_Impl.this.mDatabase = _db;
        EmergencyContactDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (EmergencyContactDatabase_Impl.this.mCallbacks != null) {
          int _size = EmergencyContactDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            EmergencyContactDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before migrating; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEmergencyContact = new HashMap<String, TableInfo.Column>(4);
        // The fourth argument is the column's position in the primary key: 1 for uid, 0 for every
        // other column, meaning not part of the key.
        _columnsEmergencyContact.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsEmergencyContact.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, 1));
        _columnsEmergencyContact.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsEmergencyContact.put("bitmap_storage_id", new TableInfo.Column("bitmap_storage_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergencyContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergencyContact = new TableInfo("emergency_contact", _columnsEmergencyContact, _foreignKeysEmergencyContact, _indicesEmergencyContact);
        // Reads the table as it actually exists; any difference in columns, foreign keys or
        // indices fails validation with a message showing expected and found.
        final TableInfo _existingEmergencyContact = TableInfo.read(_db, "emergency_contact");
        if (! _infoEmergencyContact.equals(_existingEmergencyContact)) {
          return new RoomOpenHelper.ValidationResult(false, "emergency_contact(de.talnolor.emergencycontact.storage.room.EmergencyContact).\n"
                  + " Expected:\n" + _infoEmergencyContact + "\n"
                  + " Found:\n" + _existingEmergencyContact);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a51ff89a282afc6866ec02b9bb012dec", "0392ba33ea7b1bdac855aa5ee0e36eec");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Without a context no SQLite helper can be configured, so this fails before building one.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so only emergency_contact is tracked for
    // invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_contact");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `emergency_contact`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM reclaim the freed space;
      // VACUUM is skipped while an enclosing transaction is still open, since SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContactDao getContactDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock keeps two threads from creating two DAOs.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }
}
