/*
 * Checks tracking calls against the parsed configuration and passes the resulting entries to
 * subclass hooks. Each track method looks up a node by category ("event", "external-event" or
 * "screen") and key. A found node becomes a TrackingEntry for dispatch or dispatchScreen. A miss
 * is only logged as a warning in debug builds. Session start and end call beginSession and
 * finishSession directly.
 */
package app.tracking.impl;

import android.app.Activity;
import android.util.Log;

import app.tracking.config.TrackingNode;
import app.tracking.config.TrackingParser;
import app.util.AppUtils;

import de.talnolor.tracking.data.TrackingEntry;

import java.util.Map;

public abstract class BaseTracker implements Tracker {

    public TrackingParser config;

    public BaseTracker(TrackingParser config) {
        this.config = config;
    }

    @Override
    public void startSession() {
        this.beginSession();
    }

    @Override
    public void endSession() {
        this.finishSession();
    }

    @Override
    public void trackEvent(String event, Map<String, String> attributes) {
        TrackingNode node = this.config.findNode("event", event);
        if (node != null) {
            this.dispatch(TrackingEntry.createFrom(node, attributes));
        } else {
            // Internal events are tracked if their prefix is configured
            boolean internal = false;
            // An event that isn't configured is still dispatched if its name starts with an
            // internal prefix that is a configured event key. For example,
            // "internal-error-timeout" goes through only if "internal-error" is a key.
            if (event != null) {
                if (event.startsWith("internal-info")) {
                    internal = this.config.hasEventKey("internal-info");
                } else if (event.startsWith("internal-warn")) {
                    internal = this.config.hasEventKey("internal-warn");
                } else if (event.startsWith("internal-error")) {
                    internal = this.config.hasEventKey("internal-error");
                }
            }
            if (internal) {
                // No node was found, so the entry is built from the raw event name instead.
                this.dispatch(TrackingEntry.createFrom(event, attributes));
            } else if (AppUtils.isDebugBuild()) {
                Log.w("TRACKING", "No event defined with key: " + event);
            }
        }
    }

    @Override
    public void trackExternal(String event, String screen, Map<String, String> attributes) {
        TrackingNode node = this.config.findNode("external-event", event);
        if (node != null) {
            this.dispatch(TrackingEntry.createFrom(node, screen, attributes));
        } else if (AppUtils.isDebugBuild()) {
            Log.w("TRACKING", "No such prefix defined: " + event);
        }
    }

    @Override
    public void trackExternalEvent(Activity activity, String event, String screen, Map<String, String> attributes) {
        // Same lookup as trackExternal, but the entry goes to dispatchScreen together with the
        // activity.
        TrackingNode node = this.config.findNode("external-event", event);
        if (node != null) {
            this.dispatchScreen(activity, TrackingEntry.createFrom(node, screen, attributes));
        } else if (AppUtils.isDebugBuild()) {
            Log.w("TRACKING", "No such prefix defined: " + event);
        }
    }

    @Override
    public void trackScreen(Activity activity, String key, Map<String, String> attributes) {
        TrackingNode node = this.config.findNode("screen", key);
        if (node != null) {
            this.dispatchScreen(activity, TrackingEntry.createFrom(node, attributes));
        } else if (AppUtils.isDebugBuild()) {
            Log.w("TRACKING", "No screen defined with key: " + key);
        }
    }

    public abstract void beginSession();

    public abstract void finishSession();

    /**
     * Subclasses choose where entries go, and they only ever receive entries that are already
     * resolved.
     */
    public abstract void dispatch(TrackingEntry entry);

    public abstract void dispatchScreen(Activity activity, TrackingEntry entry);

}
