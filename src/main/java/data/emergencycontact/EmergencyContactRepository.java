/*
 * Keeps emergency contacts in a Room table and pairs each row with an icon kept in a separate
 * image store under an int storage id. getContacts turns table changes into live data: each query
 * result goes through ContactMapper, whose ContactDrawableLoader fills in the icons on the
 * executor and posts the list. The insert, update and delete tasks first handle the stored images
 * through prepareContact or bitmapCache.delete, then change the rows in one transaction. The
 * repository is shared through getInstance.
 */
package data.emergencycontact;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.emergency.ContactIconProvider;
import app.emergencycontact.storage.ContactDao;
import app.emergencycontact.storage.ContactDaoImpl;
import app.emergencycontact.storage.ContactLoader;
import app.storage.ImageStore;
import app.storage.StorageManager;
import app.util.ImageUtils;
import app.util.ItemList;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EmergencyContactRepository {

    /**
     * Set once by getInstance and returned by every later call.
     */
    public static EmergencyContactRepository instance;

    /**
     * getInstance supplies a single-thread executor, so drawable loads run one after another in
     * submission order.
     */
    public final Executor executor;
    public final ContactDao contactDao;
    /**
     * Holds contact bitmaps under the int ids returned by save; a contact's bitmapStorageId points
     * into it.
     */
    public final ImageStore bitmapCache;
    public final ContactIconProvider contextHolder;
    /**
     * Built on the first getContacts call and returned unchanged afterwards, so all callers share
     * one live stream.
     */
    public LiveData<ItemList<EmergencyContact>> contactsLiveData;

    public EmergencyContactRepository(Executor executor, ContactDao contactDao, ImageStore bitmapCache,
                               ContactIconProvider iconContext) {
        this.executor = executor;
        this.contactDao = contactDao;
        this.bitmapCache = bitmapCache;
        this.contextHolder = iconContext;
    }

    /**
     * Only the first call builds the repository; later calls return the same instance and ignore
     * their context argument.
     */
    public static EmergencyContactRepository getInstance(Context context) {
        if (instance == null) {
            Executor executor = Executors.newSingleThreadExecutor();
            // Only the application context is used, both for the database and for the icon
            // provider.
            Context applicationContext = context.getApplicationContext();
            // The database is built only if no instance exists yet, so an already opened database
            // is reused.
            if (EmergencyContactDatabase.instance == null) {
                EmergencyContactDatabase.instance = Room.databaseBuilder(applicationContext.getApplicationContext(),
                        EmergencyContactDatabase.class, "emergency_contact_db").build();
            }
            ContactDao contactDao = EmergencyContactDatabase.instance.getContactDao();
            ImageStore bitmapCache = StorageManager.createProfileSerializer();
            ContactIconProvider iconProvider = new ContactIconProvider(context.getApplicationContext());
            instance = new EmergencyContactRepository(executor, contactDao, bitmapCache, iconProvider);
        }

        return instance;
    }

    public LiveData<ItemList<EmergencyContact>> getContacts() {
        if (contactsLiveData == null) {
            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            // Reads every row of the table; the 0 means the query has no bind arguments.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emergency_contact", 0);
            InvalidationTracker tracker = dao.db.getInvalidationTracker();
            String[] tableNames = {"emergency_contact"};
            ContactLoader loader = new ContactLoader(dao, query);
            // Each query result is passed through ContactMapper, which swaps it for live data
            // filled on the executor; the tracker fails fast on an unknown table name.
            contactsLiveData = Transformations.switchMap(tracker.createLiveData(tableNames, false, loader),
                    new ContactMapper());
        }

        return contactsLiveData;
    }

    /**
     * Stores the drawable of the contact in the image store and keeps its id in the contact.
     * Without a drawable, the default drawable is set and the id is 0.
     *
     * @param contact to process
     */
    public final synchronized void prepareContact(EmergencyContact contact) {
        if (contact.getDrawable() != null) {
            // The drawable is turned into a bitmap before saving; with a returned id of, say, 7,
            // the contact's bitmapStorageId becomes 7.
            int drawableCacheId = bitmapCache.save(ImageUtils.toBitmap(contact.getDrawable()));
            contact.setBitmapStorageId(drawableCacheId);
        } else {
            contact.setDrawable(androidx.core.content.ContextCompat.getDrawable(contextHolder.context, R.drawable.haf_onboarding_contact));
            contact.setBitmapStorageId(0);
        }
    }

    /**
     * Loads the drawables of the raw contacts on the executor and publishes them as an ItemList.
     */
    class ContactMapper implements androidx.arch.core.util.Function {

        // the enclosing repository, read by ContactDrawableLoader
        final EmergencyContactRepository repository = EmergencyContactRepository.this;

        @Override
        public Object apply(Object o) {
            List rawContacts = (List) o;
            // A fresh holder per query result; it stays empty until the loader posts.
            MutableLiveData<ItemList<EmergencyContact>> drawabledContacts = new MutableLiveData<>();
            executor.execute(new ContactDrawableLoader(this, rawContacts, drawabledContacts));

            return drawabledContacts;
        }
    }

    public class DeleteContactsTask implements Runnable {

        public EmergencyContact[] contacts;

        public DeleteContactsTask(EmergencyContact[] contacts, ContactMapper mapper) {
            this.contacts = contacts;
        }

        @Override
        public void run() {
            // Stored images are removed before the rows, using the ids the contacts still carry.
            for (EmergencyContact contact : contacts) {
                bitmapCache.delete(contact.getBitmapStorageId());
            }

            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            // assertNotMainThread throws when called on the main thread, so these tasks must be
            // run on a background thread.
            dao.db.assertNotMainThread();
            // The transaction makes the rows of all given contacts go together: any exception
            // skips setTransactionSuccessful and endTransaction then rolls back.
            dao.db.beginTransaction();
            try {
                dao.deletionAdapter.handleMultiple(contacts);
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }
        }
    }

    public class InsertContactsTask implements Runnable {

        public EmergencyContact[] contacts;

        public InsertContactsTask(EmergencyContact[] contacts, ContactMapper mapper) {
            this.contacts = contacts;
        }

        @Override
        public void run() {
            for (EmergencyContact contact : contacts) {
                // Each contact gets its storage id before insertion, so the stored row already
                // refers to its saved image, or to 0 with no drawable.
                prepareContact(contact);
            }

            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            dao.db.assertNotMainThread();
            dao.db.beginTransaction();
            try {
                dao.insertionAdapter.insert(contacts);
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }
        }
    }

    public class UpdateContactsTask implements Runnable {

        public EmergencyContact[] contacts;

        public UpdateContactsTask(EmergencyContact[] contacts, ContactMapper mapper) {
            this.contacts = contacts;
        }

        @Override
        public void run() {
            for (EmergencyContact contact : contacts) {
                // The old image is deleted first, then prepareContact saves the current drawable
                // and stores the new id; a contact that held id 7 may afterwards carry a different
                // id.
                bitmapCache.delete(contact.getBitmapStorageId());
                prepareContact(contact);
            }

            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            dao.db.assertNotMainThread();
            dao.db.beginTransaction();
            try {
                dao.updateAdapter.handleMultiple(contacts);
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }
        }
    }
}
