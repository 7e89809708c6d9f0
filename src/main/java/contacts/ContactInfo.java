/*
 * Plain holder pairing a contact's display name with an optional postal address and photo.
 */
package contacts;

import android.graphics.Bitmap;

public class ContactInfo {
    public String address;
    public String name;
    public Bitmap photo;

    public ContactInfo(String name, String address, Bitmap photo) {
        this.name = name;
        this.address = address;
        this.photo = photo;
    }
}
