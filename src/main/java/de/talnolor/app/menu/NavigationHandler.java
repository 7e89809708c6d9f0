package de.talnolor.app.menu;

import android.content.Context;

/**
 * Carries out a click on a menu entry.
 */
public interface NavigationHandler {

    /** Navigates to the entry of the tag; false when the tag leads nowhere. */
    boolean performNavigation(Context context, String tag);
}
