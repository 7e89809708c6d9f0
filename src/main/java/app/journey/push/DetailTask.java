/*
 * Loads the data on the calling thread while holding the loader's lock, and records how many
 * subscriptions it holds. It then reports them through the loader's callback with the line looked
 * up from the key, or reports an error message instead.
 */
package app.journey.push;

import app.base.ErrorException;
import app.alert.storage.PushEventStorage;
import app.pushconfig.PushSubscriptionFragment;

import de.talnolor.common.R;

public class DetailTask implements Runnable {

    public DetailTask(DataLoader handler, String key) {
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
                PushEventStorage.setLineAboCount(owner.cachedData.getSize());
                String train = null;
                if (key != null) {
                    // Only the part before the first comma is looked up, so key "a,b" gives id
                    // "a". Without a key, the line passed on is null.
                    String id = key.split(",")[0];
                    train = owner.cachedData.lookup(id);
                }
                owner.callback.onLinesLoaded(owner.cachedData, train);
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
