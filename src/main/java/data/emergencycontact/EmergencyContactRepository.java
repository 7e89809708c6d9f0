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

import g.o.s;
import g.t.f_2;
import g.t.g_2;
import g.t.k;
import g.t.l;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EmergencyContactRepository {

    public static EmergencyContactRepository instance;

    public final Executor executor;
    public final ContactDao contactDao;
    public final ImageStore bitmapCache;
    public final ContactIconProvider contextHolder;
    public LiveData<ItemList<EmergencyContact>> contactsLiveData;

    public EmergencyContactRepository(Executor executor, ContactDao contactDao, ImageStore bitmapCache,
                               ContactIconProvider iconContext) {
        this.executor = executor;
        this.contactDao = contactDao;
        this.bitmapCache = bitmapCache;
        this.contextHolder = iconContext;
    }

    public static EmergencyContactRepository getInstance(Context context) {
        // Not synchronized; the first caller's context supplies the application context used by
        // all later calls.
        if (instance == null) {
            // A single thread runs icon loading and all write tasks one after another, in
            // submission order.
            Executor executor = Executors.newSingleThreadExecutor();
            Context applicationContext = context.getApplicationContext();
            if (EmergencyContactDatabase.instance == null) {
                EmergencyContactDatabase.instance = (EmergencyContactDatabase) f.a.b.b.a.a(applicationContext.getApplicationContext(),
                        EmergencyContactDatabase.class, "emergency_contact_db").a();
            }
            ContactDao contactDao = EmergencyContactDatabase.instance.getContactDao();
            ImageStore bitmapCache = StorageManager.createProfileSerializer();
            ContactIconProvider iconProvider = new ContactIconProvider(context.getApplicationContext());
            instance = new EmergencyContactRepository(executor, contactDao, bitmapCache, iconProvider);
        }

        return instance;
    }

    public LiveData<ItemList<EmergencyContact>> getContacts() {
        // Built once; later calls return the same live data.
        if (contactsLiveData == null) {
            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            k query = k.a("SELECT * FROM emergency_contact", 0);
            g_2 tracker = dao.database.e;
            String[] tableNames = {"emergency_contact"};
            ContactLoader loader = new ContactLoader(dao, query);
            f_2 container = tracker.i;
            String[] resolvedTableNames = tracker.b(tableNames);
            for (String tableName : resolvedTableNames) {
                // Fails fast if a watched table name is unknown to the tracker, compared in lower
                // case.
                if (!tracker.a_4.containsKey(tableName.toLowerCase(Locale.US))) {
                    throw new IllegalArgumentException("There is no table with name " + tableName);
                }
            }
            // Each query result is passed through ContactMapper, which swaps it for live data
            // filled on the executor.
            contactsLiveData = f.a.b.b.a.b(new l(container.b, container, false, loader, resolvedTableNames),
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
        // Id 0 marks a contact without a stored image.
        if (contact.getDrawable() != null) {
            int drawableCacheId = bitmapCache.save(ImageUtils.toBitmap(contact.getDrawable()));
            contact.setBitmapStorageId(drawableCacheId);
        } else {
            contact.setDrawable(g.i.b.a.c(contextHolder.context, R.drawable.haf_onboarding_contact));
            contact.setBitmapStorageId(0);
        }
    }

    /**
     * Loads the drawables of the raw contacts on the executor and publishes them as an ItemList.
     */
    class ContactMapper implements g.c.a.c.a {

        // the enclosing repository, read by ContactDrawableLoader
        final EmergencyContactRepository repository = EmergencyContactRepository.this;

        @Override
        public Object apply(Object o) {
            List rawContacts = (List) o;
            // Returned empty and filled later by ContactDrawableLoader on the executor.
            s<ItemList<EmergencyContact>> drawabledContacts = new s<>();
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
            for (EmergencyContact contact : contacts) {
                // Stored images are removed before the rows, so a failing delete can leave rows
                // whose images are gone.
                bitmapCache.delete(contact.getBitmapStorageId());
            }

            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            // The steps run in a transaction; it is closed in finally and the rows are kept only
            // when the inner call completes.
            dao.database.b();
            dao.database.c();
            try {
                dao.deletionAdapter.a(contacts);
                dao.database.h();
            } finally {
                dao.database.e();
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
                // Images are saved before insertion so each row is written with its storage id.
                prepareContact(contact);
            }

            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            dao.database.b();
            dao.database.c();
            try {
                dao.insertionAdapter.a(contacts);
                dao.database.h();
            } finally {
                dao.database.e();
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
                // The previous image is removed and the current drawable saved again under a new
                // id, so the id changes on every update.
                bitmapCache.delete(contact.getBitmapStorageId());
                prepareContact(contact);
            }

            ContactDaoImpl dao = (ContactDaoImpl) contactDao;
            dao.database.b();
            dao.database.c();
            try {
                dao.updateAdapter.a(contacts);
                dao.database.h();
            } finally {
                dao.database.e();
            }
        }
    }
}
