package app.shortcuts;

import android.database.Cursor;

import app.push.TypeConverters;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import f.a.b.b.a;

import g.t.c_2;
import g.t.i_2;
import g.t.k;
import g.t.n;
import g.t.q.b;
import g.w.a.f.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists shortcut candidates keyed by type and key, and ranks them for the launcher's dynamic
 * shortcut list.
 */
public final class ShortcutCandidateDao implements ShortcutDao {
    public final i_2 database;
    public final c_2<ShortcutCandidate> insertionAdapter;
    public final n deleteByTypeAndKeyStatement;
    public final n deleteByTypeStatement;

    public ShortcutCandidateDao(i_2 database) {
        this.database = database;
        insertionAdapter = new c_2(database) {
            @Override
            public void a(f_2 statement, Object item) {
                ShortcutCandidate candidate = (ShortcutCandidate) item;
                // Bind positions 1 to 7 follow the column order of the INSERT statement below;
                // keep the two in step.
                if (candidate.getSystemId() == null) {
                    statement.b.bindNull(1);
                } else {
                    String systemId = candidate.getSystemId();
                    statement.b.bindString(1, systemId);
                }
                String typeName = TypeConverters.enumToString(candidate.getType());
                if (typeName == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, typeName);
                }
                if (candidate.getKey() == null) {
                    statement.b.bindNull(3);
                } else {
                    String key = candidate.getKey();
                    statement.b.bindString(3, key);
                }
                if (candidate.getPayload() == null) {
                    statement.b.bindNull(4);
                } else {
                    String payload = candidate.getPayload();
                    statement.b.bindString(4, payload);
                }
                // SQLite has no boolean type, so registered is stored as 1 or 0 and read back with
                // != 0.
                long registered = (long) (candidate.isRegistered() ? 1 : 0);
                statement.b.bindLong(5, registered);
                long priority = candidate.getPriority();
                statement.b.bindLong(6, priority);
                // lastUsage is stored in milliseconds; the SQL below divides by 1000 to compare it
                // with strftime seconds.
                Long lastUsage = TypeConverters.dateToTimestamp(candidate.getLastUsage());
                if (lastUsage == null) {
                    statement.b.bindNull(7);
                } else {
                    long timestamp = lastUsage;
                    statement.b.bindLong(7, timestamp);
                }
            }

            @Override
            public String b() {
                // REPLACE overwrites an existing row that conflicts on a unique key, so
                // re-reporting a candidate updates it rather than failing.
                return "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        deleteByTypeAndKeyStatement = new n(database) {
            @Override
            public String b() {
                return "DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
            }
        };
        deleteByTypeStatement = new n(database) {
            @Override
            public String b() {
                return "DELETE FROM ShortcutCandidate WHERE type = ?";
            }
        };
    }

    public void insert(ShortcutCandidate shortcutCandidate) {
        ShortcutCandidate[] candidates = {shortcutCandidate};
        // Each write runs inside its own transaction; h marks success, and e in the finally block
        // ends it, rolling back when h was not reached.
        database.b();
        database.c();
        try {
            insertionAdapter.a(candidates);
            database.h();
        } finally {
            database.e();
        }
    }

    public int deleteByType(ShortcutType shortcutType) {
        database.b();
        // The compiled statement is borrowed and must be returned in the finally block so it can
        // be reused.
        f_2 statement = deleteByTypeStatement.a();
        String typeName = TypeConverters.enumToString(shortcutType);
        if (typeName == null) {
            statement.b.bindNull(1);
        } else {
            statement.b.bindString(1, typeName);
        }
        database.c();
        int count;
        try {
            count = statement.a();
            database.h();
        } finally {
            database.e();
            deleteByTypeStatement.a(statement);
        }
        return count;
    }

    /**
     * Returns the number of rows deleted; this is 0 when no row matches.
     */
    public int deleteByTypeAndKey(ShortcutType shortcutType, String key) {
        database.b();
        f_2 statement = deleteByTypeAndKeyStatement.a();
        String typeName = TypeConverters.enumToString(shortcutType);
        if (typeName == null) {
            statement.b.bindNull(1);
        } else {
            statement.b.bindString(1, typeName);
        }
        if (key == null) {
            statement.b.bindNull(2);
        } else {
            statement.b.bindString(2, key);
        }
        database.c();
        int count;
        try {
            count = statement.a();
            database.h();
        } finally {
            database.e();
            deleteByTypeAndKeyStatement.a(statement);
        }
        return count;
    }

    // Ranks by priority decayed over the days since last use, favouring registered shortcuts
    public List<ShortcutCandidate> getTopCandidates() {
        // Score is priority * (1 - (days/33)^2) + 50 when registered, highest first, at most 4
        // rows. At 0 days the priority counts in full and at 33 days it counts for nothing. Past
        // 33 days the factor turns negative, so a higher priority then ranks lower. A row with a
        // null lastUsage gets a null score and sorts after every scored row in DESC order.
        k query = k.a("SELECT * FROM ShortcutCandidate ORDER BY priority * (-((1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60)) * (1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60))) + 1) + registered * 50 DESC LIMIT 4",
                0);
        database.b();
        Cursor cursor = b.a(database, query, false, null);
        ArrayList<ShortcutCandidate> list;
        try {
            int systemIdIndex = a.a(cursor, "systemId");
            int typeIndex = a.a(cursor, "type");
            int keyIndex = a.a(cursor, "key");
            int payloadIndex = a.a(cursor, "payload");
            int registeredIndex = a.a(cursor, "registered");
            int priorityIndex = a.a(cursor, "priority");
            int lastUsageIndex = a.a(cursor, "lastUsage");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String systemId = cursor.getString(systemIdIndex);
                ShortcutType type = TypeConverters.stringToEnum(cursor.getString(typeIndex));
                String key = cursor.getString(keyIndex);
                ShortcutCandidate candidate = new ShortcutCandidate(systemId, type, key);
                candidate.setPayload(cursor.getString(payloadIndex));
                candidate.setRegistered(cursor.getInt(registeredIndex) != 0);
                candidate.setPriority(cursor.getInt(priorityIndex));
                candidate.setLastUsage(TypeConverters.fromTimestamp(cursor.isNull(lastUsageIndex) ? null : Long.valueOf(cursor.getLong(lastUsageIndex))));
                list.add(candidate);
            }
        } finally {
            cursor.close();
            query.b();
        }
        return list;
    }

    public ShortcutCandidate getShortcutCandidate(ShortcutType shortcutType, String key) {
        k query = k.a("SELECT * FROM ShortcutCandidate WHERE type = ? AND `key` = ?", 2);
        String typeName = TypeConverters.enumToString(shortcutType);
        if (typeName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, typeName);
        }
        // Unlike the type, the key is bound without a null check, so the caller must pass a
        // non-null key.
        query.bindString(2, key);
        database.b();
        Cursor cursor = b.a(database, query, false, null);
        ShortcutCandidate candidate;
        try {
            int systemIdIndex = a.a(cursor, "systemId");
            int typeIndex = a.a(cursor, "type");
            int keyIndex = a.a(cursor, "key");
            int payloadIndex = a.a(cursor, "payload");
            int registeredIndex = a.a(cursor, "registered");
            int priorityIndex = a.a(cursor, "priority");
            int lastUsageIndex = a.a(cursor, "lastUsage");
            // Only the first matching row is read; the result is null when no row matches.
            if (cursor.moveToFirst()) {
                String systemId = cursor.getString(systemIdIndex);
                ShortcutType type = TypeConverters.stringToEnum(cursor.getString(typeIndex));
                String candidateKey = cursor.getString(keyIndex);
                candidate = new ShortcutCandidate(systemId, type, candidateKey);
                candidate.setPayload(cursor.getString(payloadIndex));
                candidate.setRegistered(cursor.getInt(registeredIndex) != 0);
                candidate.setPriority(cursor.getInt(priorityIndex));
                candidate.setLastUsage(TypeConverters.fromTimestamp(cursor.isNull(lastUsageIndex) ? null : Long.valueOf(cursor.getLong(lastUsageIndex))));
            } else {
                candidate = null;
            }
        } finally {
            cursor.close();
            query.b();
        }
        return candidate;
    }

    /**
     * Deletes rows unused for more than 60 days, except those whose systemId is in the list of
     * pinned ids. An empty list yields NOT IN (), which excludes nothing.
     */
    public void removeObsolete(List<String> list) {
        database.b();
        StringBuilder builder = new StringBuilder();
        // The cutoff is multiplied by 1000 so that it matches lastUsage in milliseconds.
        builder.append("DELETE FROM ShortcutCandidate WHERE lastUsage <   strftime('%s', 'now', '-60 days') * 1000 AND systemId NOT IN (");
        // Appends one ? placeholder per list element, so bind indexes run from 1 to list.size().
        g.t.q.c_2.a(builder, list.size());
        String sql = builder.append(")").toString();
        f_2 statement = database.a(sql);
        int index = 1;
        for (String systemId : list) {
            if (systemId == null) {
                statement.b.bindNull(index);
            } else {
                statement.b.bindString(index, systemId);
            }
            index++;
        }
        database.c();
        try {
            statement.a();
            database.h();
        } finally {
            database.e();
        }
    }

    /**
     * Sets registered to 1 for rows whose systemId is in the list and 0 for all others. An empty
     * list clears the flag on every row.
     */
    public void updateRegisteredFlag(List<String> list) {
        database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ShortcutCandidate SET registered = `systemId` IN (");
        g.t.q.c_2.a(builder, list.size());
        String sql = builder.append(")").toString();
        f_2 statement = database.a(sql);
        int index = 1;
        for (String systemId : list) {
            if (systemId == null) {
                statement.b.bindNull(index);
            } else {
                statement.b.bindString(index, systemId);
            }
            index++;
        }
        database.c();
        try {
            statement.a();
            database.h();
        } finally {
            database.e();
        }
    }

    /**
     * Returns the candidates whose systemId is in the list; an empty list returns no rows.
     */
    public List<ShortcutCandidate> getShortcutCandidates(List<String> list) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM ShortcutCandidate WHERE systemId IN (");
        int size = list.size();
        g.t.q.c_2.a(builder, size);
        k query = k.a(builder.append(")").toString(), size);
        int index = 1;
        for (String systemId : list) {
            if (systemId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, systemId);
            }
            index++;
        }
        database.b();
        Cursor cursor = b.a(database, query, false, null);
        ArrayList<ShortcutCandidate> candidates;
        try {
            int systemIdIndex = a.a(cursor, "systemId");
            int typeIndex = a.a(cursor, "type");
            int keyIndex = a.a(cursor, "key");
            int payloadIndex = a.a(cursor, "payload");
            int registeredIndex = a.a(cursor, "registered");
            int priorityIndex = a.a(cursor, "priority");
            int lastUsageIndex = a.a(cursor, "lastUsage");
            candidates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String systemId = cursor.getString(systemIdIndex);
                ShortcutType type = TypeConverters.stringToEnum(cursor.getString(typeIndex));
                String key = cursor.getString(keyIndex);
                ShortcutCandidate candidate = new ShortcutCandidate(systemId, type, key);
                candidate.setPayload(cursor.getString(payloadIndex));
                candidate.setRegistered(cursor.getInt(registeredIndex) != 0);
                candidate.setPriority(cursor.getInt(priorityIndex));
                candidate.setLastUsage(TypeConverters.fromTimestamp(cursor.isNull(lastUsageIndex) ? null : Long.valueOf(cursor.getLong(lastUsageIndex))));
                candidates.add(candidate);
            }
        } finally {
            cursor.close();
            query.b();
        }
        return candidates;
    }
}
