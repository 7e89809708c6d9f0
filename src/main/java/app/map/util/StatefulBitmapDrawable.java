/*
 * A bitmap drawable that stores whatever state array it is given and reports itself stateful only
 * while that array is non-empty. containsStateMarker checks a stateful drawable's state for the
 * value -1 and returns false for null.
 */
package app.map.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class StatefulBitmapDrawable extends BitmapDrawable {

    public int[] states = new int[0];

    public StatefulBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public boolean isStateful() {
        return states.length > 0;
    }

    @Override
    public boolean setState(int[] stateSet) {
        states = stateSet;
        // Always reports a change and keeps the caller's array itself rather than a copy.
        return true;
    }

    @Override
    public int[] getState() {
        return states;
    }

    public static boolean containsStateMarker(Drawable drawable) {
        if (drawable == null || !drawable.isStateful())
            return false;

        for (int state : drawable.getState()) {
            if (state == -1)
                return true;
        }

        return false;
    }

}
