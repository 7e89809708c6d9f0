/*
 * Search source over device contacts: the constructor maps a settings value to the location type
 * that ContactSearchTask gives each result, and createTask hands out a task bound to this object.
 */
package app.locationsearch;

import android.content.Context;

import contacts.ContactReader;

import de.talnolor.app.MainConfig;

public class ContactLocationSearch extends LocationSearch {
    public int contactType = 0;
    public final ContactReader contactsProvider;

    public ContactLocationSearch(Context context) {
        super(context, 100, 1, false, true);

        contactsProvider = new ContactReader(context);

        final String providerIndicator = MainConfig.instance.settings.getString("LOCATION_SEARCH_CONTACT_TYPE", "UNDEFINED");

        // Any other value, including the UNDEFINED default, leaves contactType at 0, so results
        // keep their default type.
        switch (providerIndicator) {
            case "POI":
                contactType = 3;
                break;
            case "ADDRESS":
                contactType = 2;
                break;
        }
    }

    @Override
    public LocationSearch.SearchTask createTask() {
        return new ContactSearchTask(this);
    }
}
