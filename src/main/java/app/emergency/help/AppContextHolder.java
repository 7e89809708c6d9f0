package app.emergency.help;

import android.content.Context;

/**
 * Holds the {@link Context} used to load strings.
 */
public class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
