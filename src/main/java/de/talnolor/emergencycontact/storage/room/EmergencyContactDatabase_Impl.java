package de.talnolor.emergencycontact.storage.room;

import android.content.Context;

import app.emergencycontact.storage.ContactDao;
import app.emergencycontact.storage.ContactDaoImpl;

import g.t.g_2;
import g.t.j;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {
  public volatile ContactDao _contactDao;

  @Override
  public g.w.a.c_2 a(g.t.a configuration) {
    // The version passed here is 1 and the identity hash must equal the one written to
    // room_master_table; changing the schema without updating both makes the open check fail.
    final j _openCallback = new j(configuration, new j.a(1) {
      @Override
      public void a(g.w.a.b _db) {
        ((g.w.a.f.a)_db).b.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `name` TEXT NOT NULL, `bitmap_storage_id` INTEGER NOT NULL)");
        g.w.a.f.a frameworkDb = (g.w.a.f.a)_db;
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema identity hash that is compared on later opens.
        frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a51ff89a282afc6866ec02b9bb012dec')");
      }

      @Override
      public void b(g.w.a.b _db) {
        ((g.w.a.f.a)_db).b.execSQL("DROP TABLE IF EXISTS `emergency_contact`");
        if (EmergencyContactDatabase_Impl.this.h_3 != null) {
          int _size = EmergencyContactDatabase_Impl.this.h_3.size();
          for (int _i = 0; _i < _size; _i++) {
            EmergencyContactDatabase_Impl.this.h_3.get(_i).b();
          }
        }
      }

      @Override
      public void c(g.w.a.b _db) {
        if (EmergencyContactDatabase_Impl.this.h_3 != null) {
          int _size = EmergencyContactDatabase_Impl.this.h_3.size();
          for (int _i = 0; _i < _size; _i++) {
            EmergencyContactDatabase_Impl.this.h_3.get(_i).a();
          }
        }
      }

      @Override
      public void d(g.w.a.b _db) {
        // Stores the open database before the callbacks run so they can already use it.
        EmergencyContactDatabase_Impl.this.a_4 = _db;
        EmergencyContactDatabase_Impl.this.e.a(_db);
        if (EmergencyContactDatabase_Impl.this.h_3 != null) {
          int _size = EmergencyContactDatabase_Impl.this.h_3.size();
          for (int _i = 0; _i < _size; _i++) {
            EmergencyContactDatabase_Impl.this.h_3.get(_i).c();
          }
        }
      }

      @Override
      public void e(g.w.a.b _db) {
      }

      @Override
      public void f(g.w.a.b _db) {
        // Runs before the schema check in g.
        g.t.q.b.a(_db);
      }

      @Override
      public j.b g(g.w.a.b _db) {
        // Expected shape of emergency_contact; it must match the CREATE TABLE statement exactly,
        // or g reports a mismatch showing expected and found.
        final HashMap<String, g.t.q.d.a> _columnsEmergencyContact = new HashMap<String, g.t.q.d.a>(4);
        // Only uid is primary key position 1; the other columns use 0.
        _columnsEmergencyContact.put("uid", new g.t.q.d.a("uid", "INTEGER", true, 1, null, 1));
        _columnsEmergencyContact.put("phone_number", new g.t.q.d.a("phone_number", "TEXT", true, 0, null, 1));
        _columnsEmergencyContact.put("name", new g.t.q.d.a("name", "TEXT", true, 0, null, 1));
        _columnsEmergencyContact.put("bitmap_storage_id", new g.t.q.d.a("bitmap_storage_id", "INTEGER", true, 0, null, 1));
        final HashSet<g.t.q.d.b> _foreignKeysEmergencyContact = new HashSet<g.t.q.d.b>(0);
        final HashSet<g.t.q.d.d_2> _indicesEmergencyContact = new HashSet<g.t.q.d.d_2>(0);
        final g.t.q.d _infoEmergencyContact = new g.t.q.d("emergency_contact", _columnsEmergencyContact, _foreignKeysEmergencyContact, _indicesEmergencyContact);
        final g.t.q.d _existingEmergencyContact = g.t.q.d.a(_db, "emergency_contact");
        // A mismatch returns false with both descriptions rather than throwing here.
        if (! _infoEmergencyContact.equals(_existingEmergencyContact)) {
          return new j.b(false, "emergency_contact(de.talnolor.emergencycontact.storage.room.EmergencyContact).\n"
                  + " Expected:\n" + _infoEmergencyContact + "\n"
                  + " Found:\n" + _existingEmergencyContact);
        }
        return new j.b(true, null);
      }
    }, "a51ff89a282afc6866ec02b9bb012dec", "0392ba33ea7b1bdac855aa5ee0e36eec");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The name may be null, but the context may not.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final g.w.a.c_2.b _sqliteConfig = new g.w.a.c_2.b(_context, _name, _openCallback);
    final g.w.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "emergency_contact");
  }

  @Override
  public ContactDao getContactDao() {
    // Double-checked lazy creation; the volatile field makes the unlocked read see a fully built
    // ContactDaoImpl.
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
