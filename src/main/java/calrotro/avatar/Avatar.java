/*
 * Holds an avatar picture and the name that identifies it; equality and hashing look only at the
 * name, never at the drawable.
 */
package calrotro.avatar;

import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * An avatar image identified by its name.
 */
public class Avatar {

    public final String name;
    public final Drawable drawable;

    public Avatar(String name, Drawable drawable) {
        // A null name becomes one built from the current time and a random int, so camera or
        // gallery pictures are unlikely to share a name with any other avatar.
        this.name = name == null ? new StringBuilder("avatarPicture").append(System.currentTimeMillis()).append(":").append(new Random().nextInt()).toString() : name;
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Avatar) {
            return ((Avatar) object).name.equals(this.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
