/*
 * Holds the Room database and three prepared-statement adapters for the emergency_contact table:
 * insert-or-replace, delete by uid, and update by uid. Each adapter pairs the SQL from createQuery
 * with a bind method. That method fills the placeholders from an EmergencyContact, in the order
 * the columns appear in the SQL.
 */
package app.emergencycontact.storage;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContactDaoImpl implements ContactDao {
    public final RoomDatabase db;

    public final EntityInsertionAdapter<EmergencyContact> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<EmergencyContact> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<EmergencyContact> updateAdapter;

    public ContactDaoImpl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<EmergencyContact>(db) {
            @Override
            public String createQuery() {
                // nullif stores a uid of 0 as NULL rather than 0, while a uid of 5 is inserted as
                // 5. OR REPLACE replaces a conflicting row instead of failing the insert.
                return "INSERT OR REPLACE INTO `emergency_contact` (`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmergencyContact value) {
                stmt.bindLong(1, value.getUid());
                // Placeholders 2 and 3 are phone_number and name, and a null value is bound
                // explicitly as SQL NULL.
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhoneNumber());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                stmt.bindLong(4, value.getBitmapStorageId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EmergencyContact>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmergencyContact value) {
                // Only the uid selects the row to delete; the contact's other fields are ignored.
                stmt.bindLong(1, value.getUid());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<EmergencyContact>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`phone_number` = ?,`name` = ?,`bitmap_storage_id` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmergencyContact value) {
                // The uid is bound twice: placeholder 1 sets it and placeholder 5 matches it in
                // WHERE, so the row keeps its uid. OR ABORT fails the statement on a constraint
                // conflict.
                stmt.bindLong(1, value.getUid());
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhoneNumber());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                stmt.bindLong(4, value.getBitmapStorageId());
                stmt.bindLong(5, value.getUid());
            }
        };
    }
}
