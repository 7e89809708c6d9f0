/*
 * Starts one background task per request, each given the context and the shortcut DAO taken from
 * the AppDatabase singleton at construction. The requests remove a RalneVik item's TAKE_ME_THERE
 * candidate, record its use, rebuild the shortcut set, or bring shortcuts in line with current
 * settings.
 */
package app.shortcuts;

import android.content.Context;

import de.talnolor.data.AppDatabase;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.shortcuts.ShortcutType;

public class ShortcutController {
    public final Context context;
    public final ShortcutDao dao;

    public ShortcutController(Context context) {
        this.context = context;
        this.dao = AppDatabase.getInstance(this.context).getShortcutDao();
    }

    public void removeRalneVik(RalneVikItem ralneVikItem) {
        // The key comes from a lambda that the task calls on its background thread, not here.
        new ShortcutRemoveTask(context, dao, ShortcutType.TAKE_ME_THERE, () -> ShortcutType.keyFor(ralneVikItem)).execute();
    }

    public void reportRalneVikUsed(RalneVikItem ralneVikItem) {
        new ShortcutUsageTask(context, dao, ShortcutType.TAKE_ME_THERE, () -> ShortcutType.keyFor(ralneVikItem)).execute();
    }

    public void refreshShortcuts() {
        new ShortcutRefreshTask(context, dao, null).execute();
    }

    public void updateShortcutState() {
        new ShortcutStateTask(context, dao).execute();
    }
}
