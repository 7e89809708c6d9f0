/*
 * Base for tasks whose events fan out to a list of ResponseListeners. Listeners are added and
 * removed under the hub's lock, and each Broadcaster event is relayed under that same lock, so a
 * registration from another thread waits until a relay in progress ends. Subclasses supply
 * buildResult. The executor is created lazily as a TaskRunner and also serves cancel().
 */
package app.search.t2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerHub<C extends ResponseListener> {
    /**
     * Null until getExecutor first runs, unless set from outside.
     */
    public TaskExecutor handler;
    public List<C> listeners = new CopyOnWriteArrayList<>();

    /**
     * Relays each event to every registered listener while holding the hub's lock; a listener that
     * adds or removes itself on the same thread changes a copy, not the list being relayed.
     */
    public class Broadcaster implements ResponseListener {
        public Broadcaster() {
        }

        @Override
        public void onData(byte[] data) {
            synchronized (ListenerHub.this) {
                if (isActive()) {
                    for (C listener : ListenerHub.this.listeners) {
                        listener.onData(data);
                    }
                }
            }
        }

        @Override
        public void onError(ServiceResult serviceResult) {
            synchronized (ListenerHub.this) {
                if (isActive()) {
                    for (C listener : ListenerHub.this.listeners) {
                        listener.onError(serviceResult);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            synchronized (ListenerHub.this) {
                if (isActive()) {
                    for (C listener : ListenerHub.this.listeners) {
                        listener.onFinish();
                    }
                }
            }
        }

        @Override
        public void onCancel() {
            synchronized (ListenerHub.this) {
                if (isActive()) {
                    for (C listener : ListenerHub.this.listeners) {
                        listener.onCancel();
                    }
                }
            }
        }

        @Override
        public void onCancelled() {
            synchronized (ListenerHub.this) {
                if (isActive()) {
                    for (C listener : ListenerHub.this.listeners) {
                        listener.onCancelled();
                    }
                }
            }
        }

        /**
         * Always true here; a subclass can override it to drop every event without touching the
         * listener list.
         */
        public boolean isActive() {
            return true;
        }
    }

    public synchronized void addListener(C listener) {
        this.listeners.add(listener);
    }

    public abstract ServiceResult buildResult();

    public void cancel() {
        // Goes through getExecutor, so cancelling a hub that never ran first creates a TaskRunner
        // and then cancels it.
        getExecutor().cancel();
    }

    public TaskExecutor getExecutor() {
        if (this.handler == null) {
            this.handler = new TaskRunner();
        }
        return this.handler;
    }

    public synchronized void removeListener(C listener) {
        this.listeners.remove(listener);
    }
}
