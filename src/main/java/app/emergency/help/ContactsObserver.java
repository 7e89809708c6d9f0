/*
 * Receives each new contact list from the repository's LiveData, stores it in the help screen's
 * adapter and redraws every row; a null list makes the adapter report zero items.
 */
package app.emergency.help;

import app.util.ItemList;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Observer;

public class ContactsObserver implements Observer<ItemList<EmergencyContact>> {
    public final EmergencyHelpActivity activity;

    public ContactsObserver(EmergencyHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ItemList<EmergencyContact> emergencyContacts) {
        activity.contactAdapter.contacts = emergencyContacts;
        activity.contactAdapter.notifyDataSetChanged();
    }
}
