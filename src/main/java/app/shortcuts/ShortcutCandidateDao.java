/*
 * Stores and queries ShortcutCandidate rows on top of a RoomDatabase. Writes go through statements
 * built once in the constructor (an insert-or-replace adapter and two shared deletes), or through
 * statements compiled per call when a list of system IDs decides the placeholder count. Every
 * write asserts it is off the main thread. The three readers map cursor columns back to candidates
 * the same way, converting type and lastUsage through TypeConverters, so their mapping must stay
 * in step with the insert adapter's bindings.
 */
package app.shortcuts;

import android.database.Cursor;

import app.push.TypeConverters;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutCandidateDao implements ShortcutDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ShortcutCandidate> insertionAdapter;
    public final SharedSQLiteStatement deleteByTypeAndKeyStatement;
    public final SharedSQLiteStatement deleteByTypeStatement;

    public ShortcutCandidateDao(RoomDatabase database) {
        this.database = database;
        // Binds the seven columns in the order of the INSERT column list below; a null systemId,
        // type, key or payload becomes SQL NULL.
        insertionAdapter = new EntityInsertionAdapter<ShortcutCandidate>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ShortcutCandidate candidate) {
                if (candidate.getSystemId() == null) {
                    statement.bindNull(1);
                } else {
                    String systemId = candidate.getSystemId();
                    statement.bindString(1, systemId);
                }
                String typeName = TypeConverters.enumToString(candidate.getType());
                if (typeName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, typeName);
                }
                if (candidate.getKey() == null) {
                    statement.bindNull(3);
                } else {
                    String key = candidate.getKey();
                    statement.bindString(3, key);
                }
                if (candidate.getPayload() == null) {
                    statement.bindNull(4);
                } else {
                    String payload = candidate.getPayload();
                    statement.bindString(4, payload);
                }
                // Stored as 1 or 0; the readers turn any non-zero value back into true.
                long registered = candidate.isRegistered() ? 1 : 0;
                statement.bindLong(5, registered);
                long priority = candidate.getPriority();
                statement.bindLong(6, priority);
                // The Date becomes a number via TypeConverters, and a null Date is stored as NULL;
                // getTopCandidates and removeObsolete treat this number as milliseconds, dividing
                // or multiplying by 1000 to compare it with strftime seconds.
                Long lastUsage = TypeConverters.dateToTimestamp(candidate.getLastUsage());
                if (lastUsage == null) {
                    statement.bindNull(7);
                } else {
                    long timestamp = lastUsage;
                    statement.bindLong(7, timestamp);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that hits an existing row's uniqueness constraint
                // delete that row and write this one, so ShortcutUsageTask can save an updated
                // candidate with the same call it uses for a new one.
                return "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // SharedSQLiteStatement compiles its query once and hands it out through acquire; each
        // caller must release it so the next call can reuse it.
        deleteByTypeAndKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
            }
        };
        deleteByTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ShortcutCandidate WHERE type = ?";
            }
        };
    }

    /**
     * The adapter takes an array, so the single candidate is wrapped in one.
     */
    public void insert(ShortcutCandidate shortcutCandidate) {
        ShortcutCandidate[] candidates = {shortcutCandidate};
        // Each write runs inside its own transaction; setTransactionSuccessful marks success, and
        // endTransaction in the finally block ends it, rolling back when success was not marked.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertionAdapter.insert(candidates);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes every candidate of the given type and returns how many rows went; ShortcutStateTask
     * treats a count above zero as a reason to refresh.
     */
    public int deleteByType(ShortcutType shortcutType) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = deleteByTypeStatement.acquire();
        String typeName = TypeConverters.enumToString(shortcutType);
        if (typeName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, typeName);
        }
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released in the finally block after the transaction ends, so the shared statement is
            // given back even when the delete throws.
            deleteByTypeStatement.release(statement);
        }
        return count;
    }

    /**
     * Deletes the candidate matching both type and key and returns the row count; a null key binds
     * NULL, which the = comparison never matches.
     */
    public int deleteByTypeAndKey(ShortcutType shortcutType, String key) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = deleteByTypeAndKeyStatement.acquire();
        String typeName = TypeConverters.enumToString(shortcutType);
        if (typeName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, typeName);
        }
        if (key == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, key);
        }
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByTypeAndKeyStatement.release(statement);
        }
        return count;
    }

    // Ranks by priority decayed over the days since last use, favouring registered shortcuts
    public List<ShortcutCandidate> getTopCandidates() {
        // Score is priority * (1 - (d/33)^2) + registered * 50, where d is days since lastUsage,
        // and 1/33.0 forces real division. Example: priority 20 last used 11 days ago gives 20 *
        // (1 - 1/9) ≈ 17.8, or 67.8 if registered. At 33 days the priority part reaches zero and
        // after that turns negative. A NULL lastUsage makes the score NULL, which SQLite sorts
        // after all numbers in DESC order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate ORDER BY priority * (-((1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60)) * (1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60))) + 1) + registered * 50 DESC LIMIT 4",
                0);
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<ShortcutCandidate> list;
        try {
            // Column indices are looked up by name once per query and throw if the column is
            // missing.
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "systemId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int lastUsageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsage");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String systemId = cursor.getString(systemIdIndex);
                ShortcutType type = TypeConverters.stringToEnum(cursor.getString(typeIndex));
                String key = cursor.getString(keyIndex);
                ShortcutCandidate candidate = new ShortcutCandidate(systemId, type, key);
                candidate.setPayload(cursor.getString(payloadIndex));
                candidate.setRegistered(cursor.getInt(registeredIndex) != 0);
                candidate.setPriority(cursor.getInt(priorityIndex));
                // isNull is checked first so a NULL column yields a null Date rather than a
                // numeric timestamp.
                candidate.setLastUsage(TypeConverters.fromTimestamp(cursor.isNull(lastUsageIndex) ? null : Long.valueOf(cursor.getLong(lastUsageIndex))));
                list.add(candidate);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns the candidate with this type and key, or null when no row matches; if several rows
     * match, only the first is read.
     */
    public ShortcutCandidate getShortcutCandidate(ShortcutType shortcutType, String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate WHERE type = ? AND `key` = ?", 2);
        String typeName = TypeConverters.enumToString(shortcutType);
        if (typeName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, typeName);
        }
        query.bindString(2, key);
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ShortcutCandidate candidate;
        try {
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "systemId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int lastUsageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsage");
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
            query.release();
        }
        return candidate;
    }

    /**
     * Deletes candidates last used more than 60 days ago unless their systemId is in the list;
     * ShortcutRefreshTask passes the IDs of pinned dynamic shortcuts so those rows survive. The
     * strftime seconds are multiplied by 1000 to match the millisecond lastUsage, and rows with a
     * NULL lastUsage compare as NULL and are kept.
     */
    public void removeObsolete(List<String> list) {
        database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ShortcutCandidate WHERE lastUsage <   strftime('%s', 'now', '-60 days') * 1000 AND systemId NOT IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        String sql = builder.append(")").toString();
        // Compiled on each call because the number of placeholders follows the list size, so it
        // cannot be shared like the fixed deletes.
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // SQLite parameter indices start at 1, one per list element in list order.
        int index = 1;
        for (String systemId : list) {
            if (systemId == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, systemId);
            }
            index++;
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * With no WHERE clause every row is rewritten: registered becomes 1 when its systemId is in
     * the list and 0 otherwise. Example: the list [a, b] sets rows a and b to 1 and every other
     * row to 0, so a shortcut dropped from the dynamic set loses the +50 ranking bonus in
     * getTopCandidates.
     */
    public void updateRegisteredFlag(List<String> list) {
        database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ShortcutCandidate SET registered = `systemId` IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        int index = 1;
        for (String systemId : list) {
            if (systemId == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, systemId);
            }
            index++;
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the candidates whose systemId is in the list, in an order the query does not fix; an
     * ID listed twice still yields its row once.
     */
    public List<ShortcutCandidate> getShortcutCandidates(List<String> list) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM ShortcutCandidate WHERE systemId IN (");
        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        // The count passed to acquire must equal the number of ? placeholders so that every bound
        // index exists.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int index = 1;
        for (String systemId : list) {
            if (systemId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, systemId);
            }
            index++;
        }
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<ShortcutCandidate> candidates;
        try {
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "systemId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int lastUsageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsage");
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
            query.release();
        }
        return candidates;
    }
}
