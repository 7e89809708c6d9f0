/*
 * Pushes the stored contact list into the page's contact view model. The first contact is loaded
 * for editing, and an empty or null list loads null instead.
 */
package app.calrotro.onboarding;

import androidx.lifecycle.Observer;

import app.util.ItemList;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class EmergencyContactObserver implements Observer
{
    public final EmergencyContactPage page;

    public EmergencyContactObserver(EmergencyContactPage page)
    {
        this.page = page;
    }

    @Override public void onChanged(Object value)
    {
        ItemList<EmergencyContact> contacts = (ItemList<EmergencyContact>) value;
        if (contacts != null && contacts.size() > 0)
        {
            page.contactsController.getViewModel().loadContact(contacts.get(0));
        } else
        {
            page.contactsController.getViewModel().loadContact(null);
        }
    }
}
