/*
 * Wraps a context so header rows can reach it for formatting.
 */
package app.stationtable3;

import android.content.Context;

public class ViewContextHolder {
    public final Context context;

    public ViewContextHolder(Context context) {
        this.context = context;
    }
}
