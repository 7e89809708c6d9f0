/*
 * Lets code fill a ShortcutInfo builder for one candidate; the boolean result says whether a
 * shortcut should be built from it.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import de.talnolor.shortcuts.ShortcutCandidate;

public interface ShortcutBuilderCallback {
    boolean configureShortcut(Context context, ShortcutCandidate shortcutCandidate, ShortcutInfo.Builder builder);
}
