/*
 * Sends entries that BaseTracker resolved from configuration on to a TrackingBackend, and forwards
 * session starts and ends. Sessions start with a null entry because the backend marks that
 * parameter deprecated.
 */
package app.tracking.impl;

import android.app.Activity;

import app.tracking.config.TrackingParser;

import de.talnolor.tracking.data.TrackingEntry;

public class BackendTracker extends BaseTracker {

    public TrackingBackend backend;

    public BackendTracker(TrackingBackend backend, TrackingParser config) {
        super(config);
        this.backend = backend;
    }

    @Override
    public void dispatch(TrackingEntry entry) {
        this.backend.trackEvent(entry);
    }

    @Override
    public void finishSession() {
        this.backend.endSession();
    }

    @Override
    public void beginSession() {
        this.backend.startSession(null);
    }

    @Override
    public void dispatchScreen(Activity activity, TrackingEntry entry) {
        this.backend.trackScreen(activity, entry);
    }

}
