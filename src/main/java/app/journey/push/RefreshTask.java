/*
 * Reloads the loader's data under its lock and stores the loaded size minus the key's count as the
 * line subscription count. It then reports the key as deactivated, or reports an error.
 */
package app.journey.push;

import app.base.ErrorException;
import app.alert.storage.PushEventStorage;
import app.pushconfig.PushSubscriptionFragment;

import de.talnolor.common.R;

public class RefreshTask implements Runnable {

    public RefreshTask(DataLoader handler, String key) {
        this.owner = handler;
        this.key = key;
    }

    public final DataLoader owner;
    public final String key;

    @Override
    public void run() {
        synchronized (owner.lock) {
            try {
                owner.cachedData = owner.loadData();
                // Counted after the reload; for example, 10 loaded entries with 3 for the key
                // store 7.
                int oldCount = owner.countItems(key);
                PushEventStorage.setLineAboCount(owner.cachedData.getSize() - oldCount);
                owner.callback.onPushDeactivated(key);
            }
            catch (ErrorException e) {
                owner.callback.onError(e.message);
            }
            catch (Exception e) {
                owner.callback.onError(owner.context.getString(R.string.haf_error_unknown));
            }
        }
    }

}
