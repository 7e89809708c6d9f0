/*
 * Lets a menu entry report whether it responds to clicks and what it sends.
 */
package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

/** A menu entry that can be clicked. */
public interface ClickableMenuEntry {

    /** The intent sent on a click; null to navigate by the entry's tag. */
    PendingIntent getOnClickIntent();

    boolean isClickable();
}
