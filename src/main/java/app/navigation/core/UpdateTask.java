/*
 * Runs the manager callback's onUpdated; prepareNavigation posts it to the main thread.
 */
package app.navigation.core;

public class UpdateTask implements Runnable {
    public final NavigationManager manager;

    public UpdateTask(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.callback.onUpdated();
    }
}
