/*
 * Receives named events and screen views, each with string parameters, on behalf of one host
 * tracker.
 */
package de.talnolor.tracking;

import java.util.Map;

/**
 * A tracker of the host app, handed to the activity as the intent extra
 * "de.talnolor.tracking.tracker"; ExternalUsageTracker forwards the app's events and screens to it.
 */
public interface ExternalTracker {

    void trackEvent(String name, Map<String, String> params);

    void trackScreen(String name, Map<String, String> params);
}
