/*
 * Brings the launcher's shortcuts in line with the stored candidates on a background thread.
 * refreshDynamicShortcuts acts only when the DYNAMIC_SHORTCUTS_ENABLED setting is on, the context
 * is alive, the platform is at least N_MR1 and a ShortcutManager exists. It prunes stale
 * candidates, reports an optional use, disables flagged pinned shortcuts that lost their row,
 * updates the rest, publishes the top candidates and writes the published IDs back as registered.
 * Subclasses change the DAO first and then call it, and onPostExecute finishes any pending
 * broadcast result.
 */
package app.shortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PersistableBundle;

import app.base.BaseConfig;

import de.talnolor.shortcuts.ShortcutCandidate;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ShortcutRefreshTask extends AsyncTask<Void, Void, Void> {
    /**
     * Held weakly so a queued task does not keep the context alive, which is why the context is
     * checked for null before use.
     */
    public final WeakReference<Context> contextRef;
    public final ShortcutDao dao;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ShortcutRefreshTask(Context context, ShortcutDao dao, BroadcastReceiver.PendingResult pendingResult) {
        this.contextRef = new WeakReference<>(context);
        this.dao = dao;
        this.pendingResult = pendingResult;
    }

    @Override
    public Void doInBackground(Void... args) {
        refreshDynamicShortcuts(null);
        return null;
    }

    public void refreshDynamicShortcuts(ShortcutCandidate usedShortcut) {
        if (!BaseConfig.instance.settings.getBoolean(
                "DYNAMIC_SHORTCUTS_ENABLED",
                false
        )) {
            return;
        }
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        // Pinned shortcuts are recognised by the dynamic flag that toShortcutInfos puts in their
        // extras.
        List<String> dynamicIds = shortcutManager.getPinnedShortcuts().stream().filter(shortcutInfo -> shortcutInfo.getExtras() != null && shortcutInfo.getExtras().getBoolean("de.talnolor.shortcuts.type.dynamic")).map(ShortcutInfo::getId).collect(Collectors.toList());
        ((ShortcutCandidateDao) this.dao).removeObsolete(dynamicIds);
        if (usedShortcut != null) {
            shortcutManager.reportShortcutUsed(usedShortcut.getSystemId());
        }
        List<ShortcutCandidate> candidates = ((ShortcutCandidateDao) this.dao).getShortcutCandidates(dynamicIds);
        List<String> candidateIds = candidates.stream().map(ShortcutCandidate::getSystemId).collect(Collectors.toList());
        // Example: pinned dynamic IDs [a, b] with a row only for a disables b and enables a.
        shortcutManager.disableShortcuts(dynamicIds.stream().filter(id -> !candidateIds.contains(id)).collect(Collectors.toList()));
        shortcutManager.enableShortcuts(candidateIds);
        // Replaces the whole dynamic set with at most four shortcuts; the registered column is
        // then rewritten from what the manager actually holds.
        shortcutManager.setDynamicShortcuts(toShortcutInfos(context, ((ShortcutCandidateDao) this.dao).getTopCandidates()));
        shortcutManager.updateShortcuts(toShortcutInfos(context, candidates));
        ((ShortcutCandidateDao) this.dao).updateRegisteredFlag(shortcutManager.getDynamicShortcuts().stream().map(ShortcutInfo::getId).collect(Collectors.toList()));
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (this.pendingResult != null) {
            this.pendingResult.finish();
        }
    }

    public final List<ShortcutInfo> toShortcutInfos(Context context, List<ShortcutCandidate> candidates) {
        return candidates.stream().map(candidate -> {
            // Higher priority gives a lower rank, which the launcher lists first; priority 10
            // gives Integer.MAX_VALUE - 10.
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, candidate.getSystemId()).setRank(Integer.MAX_VALUE - candidate.getPriority());
            // A false result maps the candidate to null, and the filter below drops it.
            if (candidate.getType().configureShortcut(context, candidate, builder)) {
                PersistableBundle extras = new PersistableBundle();
                extras.putBoolean("de.talnolor.shortcuts.type.dynamic", true);
                builder.setExtras(extras);
                return builder.build();
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
