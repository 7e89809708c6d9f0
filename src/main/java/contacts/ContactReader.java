/*
 * Reads contacts from the Android contacts provider. queryContacts returns a cursor of contact id
 * and display name rows from the data table, sorted by name. The caller moves that cursor to each
 * row and passes it to readContact, which runs a second query for that contact's first postal
 * address and can also decode the contact's photo into a ContactInfo. The caller owns the returned
 * cursor and must close it.
 */
package contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import app.permission.ContactsPermissionChecker;

import java.io.IOException;
import java.io.InputStream;

public class ContactReader {
    public final Context context;
    public final ContactsPermissionChecker loader;

    public ContactReader(Context context) {
        this.context = context;
        this.loader = new ContactsPermissionChecker(context);
    }

    /**
     * Any exception from the resolver, such as a SecurityException when the contacts permission is
     * missing, yields null instead of a cursor, so callers must check for null.
     */
    public final Cursor queryContacts(String selection, String... selectionArgs) {
        try {
            return this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id", "display_name"}, selection, selectionArgs, "display_name");
        } catch (Exception e) {
            return null;
        }
    }

    // Builds a contact from the current cursor row, with its first postal address and, if requested, its photo.
    public final ContactInfo readContact(Cursor cursor, boolean withPhoto) {
        Cursor postalCursor = null;
        // Column indexes are looked up by name on each call, so the cursor's projection must
        // include contact_id and display_name, as the one built by queryContacts does.
        long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
        String name = cursor.getString(cursor.getColumnIndex("display_name"));
        String address = null;
        try {
            // Only the first row of the postal query is used. A failed query leaves the address
            // null, and the postal cursor is closed on every path.
            postalCursor = this.context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, new String[]{"data1"}, "contact_id=" + contactId, null, "display_name");
            if (postalCursor != null && postalCursor.moveToFirst()) {
                address = postalCursor.getString(postalCursor.getColumnIndex("data1"));
            }
            if (postalCursor != null) {
                postalCursor.close();
            }
        } catch (Exception e) {
            if (postalCursor != null) {
                postalCursor.close();
            }
        } catch (Throwable th) {
            if (postalCursor != null) {
                postalCursor.close();
            }
            throw th;
        }
        if (name == null) {
            return null;
        }
        Bitmap photo = null;
        if (withPhoto) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(this.context.getContentResolver(), uri);
            if (stream != null) {
                try {
                    photo = BitmapFactory.decodeStream(stream);
                } finally {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                        // nothing more to do if closing fails
                    }
                }
            }
        }
        return new ContactInfo(name, address, photo);
    }
}
