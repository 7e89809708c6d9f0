/*
 * Runnable that sends DESTINATION_REACHED to every registered listener while holding the listener
 * list lock. Then, if stopAtEnd is set, it stops navigation as completed, so listeners see the
 * event first.
 */
package app.navigation.core;

public class DestinationReachedTask implements Runnable {
    public final boolean stopAtEnd;
    public final NavigationManager manager;

    public DestinationReachedTask(NavigationManager manager, boolean stopAtEnd) {
        this.manager = manager;
        this.stopAtEnd = stopAtEnd;
    }

    @Override
    public void run() {
        synchronized (manager.listeners) {
            for (NavigationListener listener : manager.listeners) {
                listener.onEvent(NavigationEvent.DESTINATION_REACHED);
            }
        }
        if (stopAtEnd) {
            manager.stopNavigation(true);
        }
    }
}
