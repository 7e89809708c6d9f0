/*
 * Holds an optional list of thumbnails with title, subtitle and footer texts, and carries it
 * across a Parcel. A marker byte before the list tells the reader whether a list follows. A null
 * list therefore stays null after a round trip, while an empty list comes back empty.
 */
package app.matrix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThumbnailGroup implements Parcelable {

    // ===== Create Parcel Creator =================================================================

    public static final Creator<ThumbnailGroup> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new ThumbnailGroup(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new ThumbnailGroup[size];
        }

    };

    // ===== Initialize ============================================================================

    public ThumbnailGroup(ArrayList<Thumbnail> items) {
        this.items = items;
    }

    // ===== Public Methods ========================================================================

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        if (items == null) {
            out.writeByte((byte) 0x00);
        } else {
            out.writeByte((byte) 0x01);
            out.writeList(items);
        }

        out.writeString(title);
        out.writeString(subtitle);
        out.writeString(footer);
    }

    // ===== Parcel Constructor ====================================================================

    public ThumbnailGroup(Parcel in) {
        if (in.readByte() == 0x01) {
            items = new ArrayList<>();
            // readList fills the new list using the Thumbnail class loader, so its entries are
            // rebuilt through Thumbnail's Parcelable support.
            in.readList(items, Thumbnail.class.getClassLoader());
        } else {
            items = null;
        }

        // The strings are read in the order they were written after the list. They default to
        // empty in a fresh instance but can come back null if null was written.
        title = in.readString();
        subtitle = in.readString();
        footer = in.readString();
    }

    // ===== Public Properties =====================================================================

    public ArrayList<Thumbnail> items;
    public String title = "";
    public String subtitle = "";
    public String footer = "";

}
