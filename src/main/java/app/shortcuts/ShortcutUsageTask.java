/*
 * Records one use of a candidate identified by type and key, then refreshes the shortcuts and
 * reports that use. An unknown candidate starts at priority 0. Each use adds a boost, stamps the
 * current time as last usage, replaces the payload and saves the row through the insert-or-replace
 * write.
 */
package app.shortcuts;

import android.content.Context;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ShortcutUsageTask extends ShortcutRefreshTask {
    /**
     * Uses this close together count as one burst and earn only a small boost.
     */
    public static final long RECENT_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(15);
    public final ShortcutType shortcutType;
    public final ShortcutKeyProvider keyProvider;
    public final PayloadProvider payloadProvider;

    public ShortcutUsageTask(Context context, ShortcutDao dao, ShortcutType shortcutType, ShortcutKeyProvider keyProvider) {
        this(context, dao, shortcutType, keyProvider, null);
    }

    public ShortcutUsageTask(Context context, ShortcutDao dao, ShortcutType shortcutType, ShortcutKeyProvider keyProvider, PayloadProvider payloadProvider) {
        super(context, dao, null);
        this.shortcutType = shortcutType;
        this.keyProvider = keyProvider;
        this.payloadProvider = payloadProvider;
    }

    @Override
    public Void doInBackground(Void... args) {
        ShortcutCandidate existingCandidate;
        String key = this.keyProvider.getKey();
        // A null key ends the task before any database access or refresh.
        if (key != null) {
            existingCandidate = ((ShortcutCandidateDao) this.dao).getShortcutCandidate(
                    this.shortcutType,
                    key
            );
        } else {
            return null;
        }
        if (existingCandidate == null) {
            existingCandidate = new ShortcutCandidate(this.shortcutType, key);
            existingCandidate.setPriority(0);
        }
        Date current = new Date();
        // Example: a first use adds 10; another use 5 minutes later adds 1, giving 11; a use 20
        // minutes after that adds 10 again, giving 21.
        int boost = 10;
        if ((existingCandidate.getLastUsage() != null) && (current.getTime() - existingCandidate.getLastUsage().getTime() <= RECENT_WINDOW_MILLIS)) {
            boost = 1;
        }
        existingCandidate.setPriority(existingCandidate.getPriority() + boost);
        existingCandidate.setLastUsage(current);
        // Without a PayloadProvider the stored payload is set to null, not kept.
        existingCandidate.setPayload(this.payloadProvider != null ? this.payloadProvider.getPayload() : null);
        ((ShortcutCandidateDao) this.dao).insert(existingCandidate);
        refreshDynamicShortcuts(existingCandidate);
        return null;
    }
}
