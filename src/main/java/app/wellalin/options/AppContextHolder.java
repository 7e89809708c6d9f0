/*
 * Keeps a single Context reference so it can be passed around with one object.
 */
package app.wellalin.options;

import android.content.Context;

public class AppContextHolder {

    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
