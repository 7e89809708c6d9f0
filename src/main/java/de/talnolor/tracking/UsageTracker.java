/*
 * Receives usage entries: startSession with an opening entry and endSession bracket a session, and
 * events and screens come one entry each.
 */
package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * A tracker that receives the app's usage entries; UsageTrackerBackend forwards to it.
 */
public interface UsageTracker {

    void startSession(TrackingEntry startEntry);

    void endSession();

    void trackEvent(TrackingEntry entry);

    void trackScreen(TrackingEntry entry);
}
