/*
 * Aligns shortcuts with the current settings on a background thread. With dynamic shortcuts
 * switched off, it removes every dynamic shortcut and disables pinned ones carrying the dynamic
 * flag, without touching the database. Otherwise it runs the inherited refresh when nothing is
 * published while candidates exist, or when deleting candidates of a type that MainConfig has
 * turned off removed at least one row.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import app.base.BaseConfig;

import de.talnolor.app.MainConfig;
import de.talnolor.shortcuts.ShortcutType;

import java.util.stream.Collectors;

public class ShortcutStateTask extends ShortcutRefreshTask {
    public ShortcutStateTask(Context context, ShortcutDao dao) {
        super(context, dao, null);
    }

    @Override
    public Void doInBackground(Void... args) {
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return null;
        }
        if (!BaseConfig.instance.settings.getBoolean(
                "DYNAMIC_SHORTCUTS_ENABLED",
                false
        )) {
            shortcutManager.removeAllDynamicShortcuts();
            shortcutManager.disableShortcuts(shortcutManager.getPinnedShortcuts().stream().filter(shortcutInfo -> shortcutInfo.getExtras() != null && shortcutInfo.getExtras().getBoolean("de.talnolor.shortcuts.type.dynamic")).map(ShortcutInfo::getId).collect(Collectors.toList()));
            return null;
        }
        // |= evaluates its right side even when needsRefresh is already true, so each turned-off
        // type's rows are still deleted; && skips the delete while that type stays allowed.
        boolean needsRefresh = shortcutManager.getDynamicShortcuts().isEmpty() && !((ShortcutCandidateDao) this.dao).getTopCandidates().isEmpty();
        needsRefresh |= !MainConfig.instance.isRalneVikEnabled() && ((ShortcutCandidateDao) this.dao).deleteByType(ShortcutType.TAKE_ME_THERE) > 0;
        needsRefresh |= MainConfig.instance.isStationTableCallPrevented() && ((ShortcutCandidateDao) this.dao).deleteByType(ShortcutType.STATION_TABLE) > 0;
        needsRefresh |= MainConfig.instance.isTripSearchCallPrevented() && ((ShortcutCandidateDao) this.dao).deleteByType(ShortcutType.CONNECTION) > 0;
        if(needsRefresh) {
            refreshDynamicShortcuts(null);
        }
        return null;
    }
}
