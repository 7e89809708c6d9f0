package app.emergencycontact.storage;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import g.t.b;
import g.t.c_2;
import g.t.i_2;
import g.w.a.f.f_2;

/**
 * Binds EmergencyContact rows to the emergency_contact table through three prepared statement
 * adapters sharing one database handle.
 */
public final class ContactDaoImpl implements ContactDao {
    public final i_2 db;

    public final c_2<EmergencyContact> insertionAdapter;

    public final b<EmergencyContact> deletionAdapter;

    public final b<EmergencyContact> updateAdapter;

    public ContactDaoImpl(final i_2 db) {
        this.db = db;
        this.insertionAdapter = new c_2<EmergencyContact>(db) {
            @Override
            public String b() {
                // nullif turns a uid of 0 into NULL, so a contact that was never saved gets a
                // newly generated key, while a nonzero uid replaces the existing row.
                return "INSERT OR REPLACE INTO `emergency_contact` (`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void a(f_2 stmt, EmergencyContact value) {
                // Parameters are bound by position and must match the column order in the SQL
                // above.
                stmt.b.bindLong(1, value.getUid());
                if (value.getPhoneNumber() == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.getPhoneNumber());
                }
                if (value.getName() == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.getName());
                }
                stmt.b.bindLong(4, value.getBitmapStorageId());
            }
        };
        // Deletes by uid only, so a contact whose uid is still 0 matches no row.
        this.deletionAdapter = new b<EmergencyContact>(db) {
            @Override
            public String b() {
                return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
            }

            @Override
            public void a(f_2 stmt, EmergencyContact value) {
                stmt.b.bindLong(1, value.getUid());
            }
        };
        this.updateAdapter = new b<EmergencyContact>(db) {
            @Override
            public String b() {
                // OR ABORT makes a constraint violation fail the statement instead of silently
                // replacing another row.
                return "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`phone_number` = ?,`name` = ?,`bitmap_storage_id` = ? WHERE `uid` = ?";
            }

            @Override
            public void a(f_2 stmt, EmergencyContact value) {
                stmt.b.bindLong(1, value.getUid());
                if (value.getPhoneNumber() == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.getPhoneNumber());
                }
                if (value.getName() == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.getName());
                }
                stmt.b.bindLong(4, value.getBitmapStorageId());
                // The fifth parameter is the WHERE key; the uid is bound twice, so an update never
                // changes a contact's key.
                stmt.b.bindLong(5, value.getUid());
            }
        };
    }
}
