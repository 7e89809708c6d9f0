/*
 * Runs a Room query on the DAO's database and maps each result row into an EmergencyContact,
 * returning them as a list; an empty result gives an empty list. The cursor is closed at the end
 * of every call. The query object is kept and released only when the loader is finalized, so call
 * can run more than once.
 */
package app.emergencycontact.storage;

import android.database.Cursor;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ContactLoader implements Callable<List<EmergencyContact>> {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ContactLoader(ContactDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<EmergencyContact> call() {
        final Cursor _cursor = DBUtil.query(dao.db, query, false, null);
        try {
            // These lookups throw if the result lacks any of the four columns, so the query must
            // select them under these names.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfBitmapStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_storage_id");
            final List<EmergencyContact> _result = new ArrayList<EmergencyContact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmergencyContact _item;
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpBitmapStorageId;
                _tmpBitmapStorageId = _cursor.getInt(_cursorIndexOfBitmapStorageId);
                // The constructor takes name, phone number and bitmap id in that order, and the
                // uid is set afterwards through setUid.
                _item = new EmergencyContact(_tmpName,_tmpPhoneNumber,_tmpBitmapStorageId);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs even when a column lookup or the mapping throws, so the cursor is closed
            // on every path.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }
}
