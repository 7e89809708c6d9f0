/*
 * Wraps one Context in a final field so it can be handed around as a single object, as
 * LocationViewModel does.
 */
package app.location.item;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
