/*
 * Tracking contract covering session start and end, plus events, external events and screens, each
 * identified by a key and a string attribute map.
 */
package app.tracking.impl;

import android.app.Activity;

import java.util.Map;

public interface Tracker {

    void startSession();

    void trackExternal(String event, String screen, Map<String, String> attributes);

    void trackExternalEvent(Activity activity, String event, String screenIdentifier, Map<String, String> attributes);

    void trackScreen(Activity activity, String key, Map<String, String> attributes);

    void endSession();

    void trackEvent(String key, Map<String, String> attributes);

}
