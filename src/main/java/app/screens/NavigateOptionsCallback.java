/*
 * A single call carries both flags, so the handler applies push and reminder choices together.
 */
package app.screens;

/**
 * Marks the handler that applies the options chosen for a connection (push, reminder).
 */
public interface NavigateOptionsCallback {
    void applyActions(boolean withPush, boolean withReminder);
}
