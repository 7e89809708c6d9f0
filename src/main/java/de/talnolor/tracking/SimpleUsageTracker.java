/*
 * Writes session starts, session ends, events and screens to the Android log under the tag
 * TRACKING, as a plain-text sink for tracking entries.
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

public class SimpleUsageTracker implements UsageTracker {

    @Override
    public void startSession(TrackingEntry startEntry) {
        Log.i("TRACKING", "SESSION START");
    }

    @Override
    public void endSession() {
        Log.i("TRACKING", "SESSION END");
    }

    @Override
    public void trackEvent(TrackingEntry entry) {
        logEntry("EVENT: ", entry);
    }

    @Override
    public void trackScreen(TrackingEntry entry) {
        logEntry("SCREEN: ", entry);
    }

    /**
     * Builds one log message: the prefix and name on the first line, then one tab-indented name:
     * value line per parameter, e.g. EVENT: search followed by a tab and query: abc.
     */
    public final void logEntry(String info, TrackingEntry entry) {
        StringBuilder sb = new StringBuilder(info);
        sb.append(entry.getName());
        sb.append("\n");
        for (TrackingParam p : entry.getParams()) {
            sb.append("\t");
            sb.append(p.getName());
            sb.append(": ");
            sb.append(p.getValue());
            sb.append("\n");
        }
        Log.i("TRACKING", sb.toString());
    }

}
