/*
 * Holds one Context, fixed at construction.
 */
package app.stationtable2;

import android.content.Context;

public class ContextHolder {

    public final Context context;

    public ContextHolder(final Context context) {
        this.context = context;
    }
}
