/*
 * Holds a loaded LabelSource behind one lock so that background loads and lookups by subscription
 * URL never interleave. Subclasses supply the loading and counting, and results or errors go out
 * through Callback. The tasks in this package fill cachedData while holding lock, so a lookup
 * waits for a running load to finish.
 */
package app.journey.push;

import android.content.Context;

import app.push.LabelSource;
import app.push.PushAboImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class DataLoader {

    public DataLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final Context context;
    public final Callback callback;
    public final Object lock = new Object();

    /**
     * Stays null until a task stores a load result; until then the lookups return null or a new
     * empty list.
     */
    public LabelSource cachedData;

    /**
     * The subscription ID that the loaded data holds for a subscription URL, or null.
     */
    public String extractSubscriptionId(String subscriptionUrl) {
        synchronized (lock) {
            return cachedData != null ? cachedData.getLabel(subscriptionUrl) : null;
        }
    }

    /**
     * The loaded subscriptions of a subscription URL.
     */
    public List<PushAboImpl> loadSubscriptions(String subscriptionUrl) {
        synchronized (lock) {
            return cachedData != null ? cachedData.getEntries(subscriptionUrl) : new ArrayList<PushAboImpl>();
        }
    }

    public abstract LabelSource loadData() throws Exception;
    public abstract int countItems(String id) throws Exception;
    public abstract int countItemsWithSuffix(String id, String suffix) throws Exception;

    public interface Callback {
        void onLinesLoaded(LabelSource labels, String showLine);

        void onPushActivated(String code);

        void onPushDeactivated(String code);

        void onError(String message);
    }

}
