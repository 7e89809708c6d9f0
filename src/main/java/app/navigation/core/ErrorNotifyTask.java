/*
 * Runnable that passes an error message to the manager's update callback, which must be set before
 * it runs.
 */
package app.navigation.core;

public class ErrorNotifyTask implements Runnable {
    public final CharSequence message;
    public final NavigationManager manager;

    public ErrorNotifyTask(NavigationManager manager, CharSequence message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        manager.callback.onUpdateError(message);
    }
}
