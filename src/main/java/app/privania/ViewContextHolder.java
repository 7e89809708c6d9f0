/*
 * Holds the Context that ServiceRegistry builds the avatar list from.
 */
package app.privania;

import android.content.Context;

public class ViewContextHolder {

    public final Context context;

    public ViewContextHolder(Context context) {
        this.context = context;
    }
}
