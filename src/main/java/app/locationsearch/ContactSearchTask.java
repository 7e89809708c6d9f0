/*
 * Runs one contact lookup on the timer thread. It reads matching rows through the owner's
 * ContactReader and keeps contacts whose name matches every query word and that have an address.
 * Those become contact suggestions. Loading is flagged around the work, and the list reaches the
 * owner's results only if the task was not cancelled meanwhile.
 */
package app.locationsearch;

import android.database.Cursor;
import android.graphics.drawable.Drawable;

import contacts.ContactInfo;
import contacts.ContactReader;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSearchTask extends LocationSearch.SearchTask {
    public final ContactLocationSearch owner;

    public ContactSearchTask(ContactLocationSearch owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void search(String query, GeoPoint origin) {
        setLoading(true);

        ContactReader reader = owner.contactsProvider;
        ArrayList<ContactInfo> found = new ArrayList<>();
        List<ContactInfo> contacts;
        // Without the contacts permission no query is made, so an empty list is posted.
        if (!reader.loader.isGranted()) {
            contacts = Collections.unmodifiableList(found);
        } else {
            Cursor cursor;
            if (query == null) {
                cursor = reader.queryContacts(null);
            } else {
                // The LIKE filter only narrows the rows; the word-prefix check below decides which
                // contacts are kept.
                cursor = reader.queryContacts("display_name like ?", "%" + query + "%");
            }
            if (cursor != null) {
                for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
                    ContactInfo info = reader.readContact(cursor, false);
                    if (info != null) {
                        found.add(info);
                    }
                }
                cursor.close();
            }
            contacts = Collections.unmodifiableList(found);
        }

        SuggestionList list = new SuggestionList(owner.context);

        for (ContactInfo contact : contacts) {
            if (!LocationSearch.matchesAllWords(query.toLowerCase(), contact.name)) continue;

            String address = contact.address;
            if (address == null || address.isEmpty()) continue;

            // Line breaks inside an address become commas, so "Main St 1", a newline and "Town"
            // become "Main St 1, Town" on one line.
            address = address.replaceAll("[\\n\\r]+", ", ");

            Location location = new Location(address);

            if (owner.contactType != 0)
                location.setType(owner.contactType);

            location.setRefine(true);

            Drawable icon = owner.context.getDrawable(R.drawable.haf_loc_adress);

            SuggestionItem item = new SuggestionItem(contact.name, address, icon, location, SuggestionItem.SuggestionType.CONTACTS, -1);

            list.add(item);

            // A non-empty query stops at four suggestions; an empty query lists every contact that
            // has an address.
            if (!query.isEmpty() && list.size() == 4) break;
        }

        setLoading(false);
        if (!cancelled) owner.results.postValue(list);
    }
}
