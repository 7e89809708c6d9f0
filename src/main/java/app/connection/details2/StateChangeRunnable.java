/*
 * Defers a call to ConnectionActionHandler.applyActions, carrying the push and reminder choices
 * until the runnable is executed.
 */
package app.connection.details2;

public class StateChangeRunnable implements Runnable {
    private final ConnectionActionHandler handler;
    private final boolean withPush;
    private final boolean withReminder;

    public StateChangeRunnable(ConnectionActionHandler handler, boolean withPush, boolean withReminder) {
        this.handler = handler;
        this.withPush = withPush;
        this.withReminder = withReminder;
    }

    @Override
    public void run() {
        handler.applyActions(withPush, withReminder);
    }
}
