/*
 * Deletes the candidate for one type and key, read from the key provider on the background thread,
 * then runs the inherited refresh so a pinned shortcut left without a row is disabled and the
 * dynamic set is rebuilt.
 */
package app.shortcuts;

import android.content.Context;

import de.talnolor.shortcuts.ShortcutType;

public class ShortcutRemoveTask extends ShortcutRefreshTask {
    public final ShortcutType shortcutType;
    public final ShortcutKeyProvider keyProvider;

    public ShortcutRemoveTask(Context context, ShortcutDao dao, ShortcutType shortcutType, ShortcutKeyProvider keyProvider) {
        super(context, dao, null);
        this.shortcutType = shortcutType;
        this.keyProvider = keyProvider;
    }

    @Override
    public Void doInBackground(Void... args) {
        ((ShortcutCandidateDao) this.dao).deleteByTypeAndKey(this.shortcutType, this.keyProvider.getKey());
        refreshDynamicShortcuts(null);
        return null;
    }
}
