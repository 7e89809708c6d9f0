/*
 * Forwards tracking entries to a pluggable ExternalTracker, gated by a session flag. Events and
 * screens pass on only between startSession and endSession, and only once a tracker has been set.
 * Each one is reduced to its name plus a flat parameter map.
 */
package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.HashMap;
import java.util.Map;

public class ExternalUsageTracker implements UsageTracker {

    /**
     * Shared single instance: Webbug.initTrackers creates it when null and wraps it, so a tracker
     * set here reaches that backend.
     */
    public static ExternalUsageTracker instance;

    public ExternalTracker tracker;
    public boolean sessionActive;

    public final synchronized void setTracker(final ExternalTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public synchronized void endSession() {
        sessionActive = false;
    }

    @Override
    public synchronized void startSession(final TrackingEntry startEntry) {
        sessionActive = true;
    }

    @Override
    public synchronized void trackEvent(final TrackingEntry entry) {
        if (sessionActive) {
            if (tracker == null) {
                return;
            }
            tracker.trackEvent(entry.getName(), toParamMap(entry));
        }
    }

    @Override
    public synchronized void trackScreen(final TrackingEntry entry) {
        if (sessionActive) {
            if (tracker == null) {
                return;
            }
            tracker.trackScreen(entry.getName(), toParamMap(entry));
        }
    }

    /**
     * A repeated param name overwrites the earlier value, so (a,1),(a,2) yields {a=2}.
     */
    public final Map<String, String> toParamMap(TrackingEntry trackingEntry) {
        Map<String, String> map = new HashMap<>();
        for (TrackingParam param : trackingEntry.getParams()) {
            map.put(param.getName(), param.getValue());
        }
        return map;
    }
}
