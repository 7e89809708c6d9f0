/*
 * Runs on the repository executor to give each contact of a query result its icon, then publishes
 * the list. For each contact it asks the repository's icon provider for the icon under the
 * contact's storage id, passing a placeholder resource too, and stores the result on the contact.
 */
package data.emergencycontact;

import android.graphics.drawable.Drawable;

import app.util.ItemList;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class ContactDrawableLoader implements Runnable {

    public final List contacts;
    public final MutableLiveData observer;
    public final EmergencyContactRepository.ContactMapper owner;

    public ContactDrawableLoader(EmergencyContactRepository.ContactMapper contactMapper, List contacts, MutableLiveData drawabledContacts) {
        this.owner = contactMapper;
        this.contacts = contacts;
        this.observer = drawabledContacts;
    }

    @Override
    public void run() {
        for (int i = 0; i < contacts.size(); i++) {
            EmergencyContact contact = (EmergencyContact)contacts.get(i);
            Drawable icon = owner.repository.contextHolder.loadIcon(contact.getBitmapStorageId(),
                    R.drawable.haf_help_placeholder);
            contact.setDrawable(icon);
        }

        // postValue is needed because run executes off the main thread, where setValue would
        // throw. The contacts were changed in place and are then wrapped as one ItemList.
        observer.postValue(new ItemList(contacts));
    }
}
