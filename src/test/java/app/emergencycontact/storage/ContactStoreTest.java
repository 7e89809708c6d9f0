/*
 * Tests the Room contact database through ContactDaoImpl's adapters and ContactLoader, with
 * main-thread queries allowed so every call runs inline. open builds the database under a fixed
 * name, so a second open reaches the stored file, and load reads every row. One test checks that a
 * row survives a close and reopen; the other checks that update and delete match rows by uid
 * alone.
 */
package app.emergencycontact.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactStoreTest {

    private static EmergencyContactDatabase open() {
        Context context = RuntimeEnvironment.getApplication();
        return Room.databaseBuilder(context, EmergencyContactDatabase.class, "emergency_contact_db")
                .allowMainThreadQueries().build();
    }

    private static List<EmergencyContact> load(ContactDaoImpl dao) {
        // The query takes no arguments, so acquire is given 0; call runs it and maps each row to
        // an EmergencyContact.
        return new ContactLoader(dao, RoomSQLiteQuery.acquire("SELECT * FROM emergency_contact", 0)).call();
    }

    @Test
    public void contactsAreKeptAcrossOpensOfTheDatabase() {
        EmergencyContactDatabase db = open();
        ContactDaoImpl dao = (ContactDaoImpl) db.getContactDao();
        dao.insertionAdapter.insert(new EmergencyContact[] {new EmergencyContact("Anna", "0151 234", 7)});
        // Closing first makes the next open a real reopen of the stored database, not a reuse of
        // this one.
        db.close();

        // the second open checks the stored schema against the expected one
        db = open();
        List<EmergencyContact> contacts = load((ContactDaoImpl) db.getContactDao());
        db.close();
        assertEquals(1, contacts.size());
        assertEquals("Anna", contacts.get(0).getName());
        assertEquals("0151 234", contacts.get(0).getPhoneNumber());
        assertEquals(7, contacts.get(0).getBitmapStorageId());
        // An unsaved contact keeps uid 0, as the delete check in the next test shows, so a stored
        // row must get another value.
        assertNotEquals(0, contacts.get(0).getUid());
    }

    @Test
    public void updateAndDeleteFindTheRowByItsUidOnly() {
        EmergencyContactDatabase db = open();
        ContactDaoImpl dao = (ContactDaoImpl) db.getContactDao();
        dao.insertionAdapter.insert(new EmergencyContact[] {
                new EmergencyContact("Anna", "1", 0), new EmergencyContact("Ben", "2", 0)});
        List<EmergencyContact> contacts = load(dao);
        assertEquals(2, contacts.size());
        assertNotEquals(contacts.get(0).getUid(), contacts.get(1).getUid());

        EmergencyContact anna = contacts.get(0);
        anna.setPhoneNumber("3");
        // handleMultiple returns the number of rows changed: one, found by anna's uid.
        assertEquals(1, dao.updateAdapter.handleMultiple(new EmergencyContact[] {anna}));
        // a contact that was never saved (uid 0) matches no row
        assertEquals(0, dao.deletionAdapter.handleMultiple(new EmergencyContact[] {new EmergencyContact("Ben", "2", 0)}));
        // Deleting by the loaded contact, which carries Ben's uid, removes the row.
        assertEquals(1, dao.deletionAdapter.handleMultiple(new EmergencyContact[] {contacts.get(1)}));

        contacts = load(dao);
        assertEquals(1, contacts.size());
        assertEquals(anna.getUid(), contacts.get(0).getUid());
        assertEquals("3", contacts.get(0).getPhoneNumber());
        db.close();
    }
}
