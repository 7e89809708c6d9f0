package de.talnolor.proxy.location;

import app.location.input.LocationCallback;
import app.util.AppUtils;

import de.talnolor.data.Location;

import g.o.i_2;
import g.o.l;
import g.o.n;
import g.o.u;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes a selected location on to {@link #deliverStation(Location, int)} right away only while the
 * observed lifecycle is resumed; otherwise the delivery is deferred until the next ON_RESUME event.
 */
public abstract class LifecycleAwareINeedStationCallback implements LocationCallback, l {

    /**
     * Set when a location is selected and cleared by whichever delivers it first. The
     * compareAndSet in both paths lets each selection reach deliverStation at most once.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Stays null until set from outside. While it is null, only onResume can deliver.
     */
    public i_2 lifecycle;

    public Location lastLocation;

    public Integer lastIndex;

    public LifecycleAwareINeedStationCallback() {
    }

    @Override
    public void selectLocation(final Location location, final int index) {
        // The arguments are kept so onResume can deliver them later if the main-thread check finds
        // the lifecycle not resumed.
        lastLocation = location;
        lastIndex = index;
        pending.set(true);

        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                i_2 lf = lifecycle;
                // The state is checked on the main thread, after the post, so a pause that
                // happened in between defers delivery to onResume.
                if (lf != null && ((n) lf).b_4 == i_2.b.RESUMED && pending.compareAndSet(true, false)) {
                    deliverStation(location, index);
                }
            }
        });
    }

    public abstract void deliverStation(final Location location, final int index);

    @u(i_2.a.ON_RESUME)
    public final void onResume() {
        if (pending.compareAndSet(true, false)) {
            // Delivers only the latest selection. An earlier selection that is still pending is
            // replaced, not queued.
            deliverStation(lastLocation, lastIndex != null ? lastIndex : 0);
        }
    }
}
