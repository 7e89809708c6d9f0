/*
 * Holds the Context that ServiceRegistry uses to build the dial environment.
 */
package app.privania;

import android.content.Context;

public class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
