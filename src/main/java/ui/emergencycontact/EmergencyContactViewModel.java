/*
 * Exposes the repository's contact list and a flag derived from it on each change. The flag comes
 * from LimitEnabledFunction and is computed only while something observes it.
 */
package ui.emergencycontact;

import androidx.lifecycle.LiveData;

import data.emergencycontact.EmergencyContactRepository;
import app.util.ItemList;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Transformations;

public class EmergencyContactViewModel {

    public EmergencyContactRepository repository;
    public LiveData<ItemList<EmergencyContact>> contactsLiveData;
    public LiveData<Boolean> limitEnabledLiveData;

    public EmergencyContactViewModel(EmergencyContactRepository repository) {
        this.repository = repository;
        this.contactsLiveData = repository.getContacts();
        // Each new contact list is mapped to a Boolean deciding whether more contacts may be
        // added.
        limitEnabledLiveData = Transformations.map(this.contactsLiveData, new LimitEnabledFunction(this));
    }
}
