/*
 * Holds one thumbnail entry and carries it across a Parcel. An entry has a key, a timestamp, a
 * label and a type, plus a category value derived from the type by ImageUtils.toPastelColor. It
 * also holds an optional bitmap and the bitmap's size. The Creator rebuilds instances through the
 * parcel constructor.
 */
package app.matrix.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.ImageUtils;

public class Thumbnail implements Parcelable {

    // ===== Create Parcel Creator =================================================================

    public static final Creator<Thumbnail> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new Thumbnail(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new Thumbnail[size];
        }

    };

    // ===== Initialize ============================================================================

    public Thumbnail(long inKey, long inTimestamp, String inLabel, int inType, Bitmap inImage) {

        // initialize

        key = inKey;
        timestamp = inTimestamp;
        label = inLabel;
        type = inType;
        // category is computed once here; the parcel constructor reads it back rather than
        // recomputing it.
        category = ImageUtils.toPastelColor(type);
        image = inImage;

        // add image size

        imageHeight = image != null ? image.getHeight() : 0.0f;
        imageWidth = image != null ? image.getWidth() : 0.0f;

    }

    // ===== Public Methods ========================================================================

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(key);
        out.writeLong(timestamp);
        out.writeString(label);
        out.writeInt(type);
        out.writeInt(category);
        // writeValue records the value's kind, so a null image comes back as null.
        out.writeValue(image);
        out.writeFloat(imageHeight);
        out.writeFloat(imageWidth);
    }

    // ===== Parcel Constructor ====================================================================

    public Thumbnail(Parcel in) {
        // Reads must follow exactly the order used in writeToParcel; a mismatch shifts every later
        // field.
        key = in.readLong();
        timestamp = in.readLong();
        label = in.readString();
        type = in.readInt();
        category = in.readInt();
        image = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        imageHeight = in.readFloat();
        imageWidth = in.readFloat();
    }

    // ===== Public Properties =====================================================================

    public long key;
    public long timestamp;
    public String label;
    public int type;
    public int category;
    public Bitmap image;
    public float imageHeight;
    public float imageWidth;

}
