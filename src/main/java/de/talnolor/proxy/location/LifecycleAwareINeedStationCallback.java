/*
 * The selection is stored in shared fields and a pending flag, then delivered either by a runnable
 * posted to the main thread or by the next ON_RESUME, whichever claims the flag first.
 */
package de.talnolor.proxy.location;

import app.location.input.LocationCallback;
import app.util.AppUtils;

import de.talnolor.data.Location;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes a selected location on to {@link #deliverStation(Location, int)} right away only while the
 * observed lifecycle is resumed; otherwise the delivery is deferred until the next ON_RESUME event.
 */
public abstract class LifecycleAwareINeedStationCallback implements LocationCallback, LifecycleObserver {

    /**
     * Shared by the main-thread runnable and onResume; compareAndSet lets only one of them claim a
     * given pending selection.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Set from outside; while it is null, the posted runnable delivers nothing and the selection
     * waits for onResume.
     */
    public Lifecycle lifecycle;

    public Location lastLocation;

    public Integer lastIndex;

    public LifecycleAwareINeedStationCallback() {
    }

    @Override
    public void selectLocation(final Location location, final int index) {
        lastLocation = location;
        lastIndex = index;
        // The flag is set before the runnable is posted, so an ON_RESUME that comes first still
        // finds the selection pending.
        pending.set(true);

        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Lifecycle lf = lifecycle;
                // The runnable delivers the location and index captured by this call, whereas
                // onResume delivers the last stored values.
                if (lf != null && lf.getCurrentState() == Lifecycle.State.RESUMED && pending.compareAndSet(true, false)) {
                    deliverStation(location, index);
                }
            }
        });
    }

    public abstract void deliverStation(final Location location, final int index);

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        if (pending.compareAndSet(true, false)) {
            // The index falls back to 0 when lastIndex is null.
            deliverStation(lastLocation, lastIndex != null ? lastIndex : 0);
        }
    }
}
