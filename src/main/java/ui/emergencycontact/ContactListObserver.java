/*
 * Hands each non-null contact list from the live data to the fragment's adapter, which diffs it
 * against the rows shown; null values are ignored.
 */
package ui.emergencycontact;

import app.util.ItemList;

import androidx.lifecycle.Observer;

public class ContactListObserver implements Observer {

    public final EmergencyContactFragment fragment;

    public ContactListObserver(EmergencyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ItemList changedContacts = (ItemList) o;
        if (changedContacts != null) {
            fragment.contactAdapter.updateContacts(changedContacts);
        }
    }
}
