/*
 * Forwards entries resolved by BaseTracker to a UsageTracker, along with session starts and ends.
 * Sessions begin with a null entry. Screen entries are passed on without the activity, which this
 * class drops.
 */
package app.tracking.impl;

import android.app.Activity;

import app.tracking.config.TrackingParser;

import de.talnolor.tracking.UsageTracker;
import de.talnolor.tracking.data.TrackingEntry;

public class UsageTrackerBackend extends BaseTracker {

    public UsageTracker usageTracker;

    public UsageTrackerBackend(UsageTracker usageTracker, TrackingParser config) {
        super(config);
        this.usageTracker = usageTracker;
    }

    @Override
    public void dispatch(TrackingEntry entry) {
        this.usageTracker.trackEvent(entry);
    }

    @Override
    public void finishSession() {
        this.usageTracker.endSession();
    }

    @Override
    public void beginSession() {
        this.usageTracker.startSession(null);
    }

    @Override
    public void dispatchScreen(Activity activity, TrackingEntry entry) {
        this.usageTracker.trackScreen(entry);
    }

}
