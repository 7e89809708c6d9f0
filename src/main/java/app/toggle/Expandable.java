/*
 * Contract for setting and querying an expanded flag and for showing with a display flag.
 */
package app.toggle;

import android.content.Context;

public interface Expandable {
    void setExpanded(boolean expanded);
    boolean isExpanded();
    void show(final Context context, boolean display);
}
