package app.tracking.impl;

import android.app.Activity;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * Receives already resolved tracking entries; implementations need not look up config.
 */
public interface TrackingBackend {

    /**
     * Starts a session. The {@link TrackingEntry} parameter is deprecated.
     *
     * @param entry The (start) event to log.
     */
    void startSession(@Deprecated TrackingEntry entry);

    /**
     * Ends the active session.
     */
    void endSession();

    /**
     * Tracks an event in the active session.
     *
     * @param entry The event to log.
     */
    void trackEvent(TrackingEntry entry);

    /**
     * Tracks a screen in the active session.
     *
     * @param foregroundActivity The activity to use as the foreground.
     * @param entry              The event to log.
     */
    void trackScreen(Activity foregroundActivity, TrackingEntry entry);
}
