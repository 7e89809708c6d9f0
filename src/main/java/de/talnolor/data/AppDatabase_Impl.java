package de.talnolor.data;

import android.content.Context;

import app.shortcuts.ShortcutDao;
import app.shortcuts.ShortcutCandidateDao;

import g.t.g_2;
import g.t.i_2;
import g.t.j;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile ShortcutDao _shortcutDao;

    @Override // g.t.i_2
    public g.w.a.c_2 a(g.t.a configuration) {
        // The 1 passed here is the schema version; changing the table requires raising it together
        // with both hashes below.
        j callback = new j(configuration, new j.a(1) {
            @Override // g.t.j.a
            public void a(g.w.a.b db) {
                ((g.w.a.f.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS `ShortcutCandidate` (`systemId` TEXT NOT NULL, `type` TEXT NOT NULL, `key` TEXT NOT NULL, `payload` TEXT, `registered` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `lastUsage` INTEGER, PRIMARY KEY(`systemId`))");
                g.w.a.f.a aVar = (g.w.a.f.a) db;
                // The unique index on type and key means two candidates with the same pair cannot
                // coexist even with different systemIds.
                aVar.b.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ShortcutCandidate_type_key` ON `ShortcutCandidate` (`type`, `key`)");
                aVar.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that is later compared with the one passed to this
                // callback, so it must match that first hash exactly.
                aVar.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c340ca227bb0fccfedbe9ba9223069dc')");
            }

            @Override // g.t.j.a
            public void b(g.w.a.b db) {
                ((g.w.a.f.a) db).b.execSQL("DROP TABLE IF EXISTS `ShortcutCandidate`");
                // Drops the table and then notifies each registered callback.
                List<i_2.b> list = AppDatabase_Impl.this.h_3;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        AppDatabase_Impl.this.h_3.get(i2).b();
                    }
                }
            }

            @Override // g.t.j.a
            public void c(g.w.a.b db) {
                // Notifies each registered callback after the table is created.
                List<i_2.b> list = AppDatabase_Impl.this.h_3;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        AppDatabase_Impl.this.h_3.get(i2).a();
                    }
                }
            }

            @Override // g.t.j.a
            public void d(g.w.a.b db) {
                // Keeps the opened database and hands it on before callbacks run, so callbacks see
                // a ready instance.
                AppDatabase_Impl.this.a_4 = db;
                AppDatabase_Impl.this.e.a(db);
                List<i_2.b> list = AppDatabase_Impl.this.h_3;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        AppDatabase_Impl.this.h_3.get(i2).c();
                    }
                }
            }

            @Override // g.t.j.a
            public void f(g.w.a.b db) {
                g.t.q.b.a(db);
            }

            @Override // g.t.j.a
            public j.b g(g.w.a.b supportSQLiteDatabase) {
                // Expected schema of ShortcutCandidate; each entry must agree with the CREATE
                // statements above, or validation fails.
                HashMap<String, g.t.q.d.a> hashMap = new HashMap<>(7);
                hashMap.put("systemId", new g.t.q.d.a("systemId", "TEXT", true, 1, null, 1));
                hashMap.put("type", new g.t.q.d.a("type", "TEXT", true, 0, null, 1));
                hashMap.put("key", new g.t.q.d.a("key", "TEXT", true, 0, null, 1));
                hashMap.put("payload", new g.t.q.d.a("payload", "TEXT", false, 0, null, 1));
                hashMap.put("registered", new g.t.q.d.a("registered", "INTEGER", true, 0, null, 1));
                hashMap.put("priority", new g.t.q.d.a("priority", "INTEGER", true, 0, null, 1));
                hashMap.put("lastUsage", new g.t.q.d.a("lastUsage", "INTEGER", false, 0, null, 1));
                HashSet<g.t.q.d.b> hashSet = new HashSet<>(0);
                HashSet<g.t.q.d.d_2> hashSet2 = new HashSet<>(1);
                hashSet2.add(new g.t.q.d.d_2("index_ShortcutCandidate_type_key", true, Arrays.asList(new String[]{"type", "key"})));
                g.t.q.d dVar = new g.t.q.d("ShortcutCandidate", hashMap, hashSet, hashSet2);
                g.t.q.d a2 = g.t.q.d.a(supportSQLiteDatabase, "ShortcutCandidate");
                // A mismatch returns false with both schemas printed, instead of opening a table
                // whose layout differs.
                if (dVar.equals(a2)) {
                    return new j.b(true, null);
                }
                return new j.b(false, "ShortcutCandidate(de.talnolor.shortcuts.ShortcutCandidate).\n Expected:\n" + dVar + "\n Found:\n" + a2);
            }

            @Override // g.t.j.a
            public void e(g.w.a.b db) {
            }
        }, "c340ca227bb0fccfedbe9ba9223069dc", "bedb3ab7fbdb817f678607ec5194cb37");
        Context context = configuration.b;
        String str = configuration.c;
        if (context != null) {
            return configuration.a.a(new g.w.a.c_2.b(context, str, callback));
        }
        // The context is required to open the helper; without it nothing can be created.
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // g.t.i_2
    public g_2 d() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new g_2(this, hashMap, hashMap2, "ShortcutCandidate");
    }

    @Override // de.talnolor.data.AppDatabase
    public ShortcutDao getShortcutDao() {
        ShortcutDao shortcutDao;
        // Double-checked creation: the volatile field lets the fast path skip locking once the DAO
        // exists.
        if (this._shortcutDao != null) {
            return this._shortcutDao;
        }
        synchronized (this) {
            if (this._shortcutDao == null) {
                this._shortcutDao = new ShortcutCandidateDao(this);
            }
            shortcutDao = this._shortcutDao;
        }
        return shortcutDao;
    }
}
