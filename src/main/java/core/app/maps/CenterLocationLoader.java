/*
 * Each load increments generation and starts an asynchronous lookup through LocationResolver. The
 * callback moves to the main thread and, under the same lock, compares its captured generation
 * with the current one before calling pickLocation with pick false. cancel only increments
 * generation, so it drops a pending result without stopping the lookup.
 */
package core.app.maps;

import android.content.Context;

import app.location.geocode.LocationCallback;
import app.location.geocode.LocationResolver;
import app.util.AppUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * Looks up the location at the center of the map and hands it to the listener on the main
 * thread; a new load or cancel drops the result of the lookup still running.
 */
public class CenterLocationLoader {

    public interface Listener {
        Context getContext();

        void pickLocation(Location location, boolean pick);
    }

    /**
     * A null listener makes load return at once and drops pending results.
     */
    public Listener listener;
    /**
     * Counts the loads; a result is delivered only if no load or cancel came after its own.
     */
    public int generation;

    public CenterLocationLoader(Listener listener) {
        this.listener = listener;
    }

    public synchronized void load(GeoPoint point) {
        // Incremented before the early return, so even a load with a null point or no context
        // discards an earlier pending result.
        final int current = ++generation;
        Context context = listener != null ? listener.getContext() : null;
        if (point == null || context == null) {
            return;
        }
        new LocationResolver(context).lookupAsync(point, 0, new LocationCallback() {
            @Override
            public void onLocation(final Location loc) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CenterLocationLoader.this) {
                            // Example: load A takes generation 1 and load B takes 2; A's result
                            // arrives with current 1 against generation 2 and is dropped. A null
                            // location is dropped too.
                            if (current != generation || loc == null || listener == null) {
                                return;
                            }
                        }
                        // Called outside the lock, on the main thread.
                        listener.pickLocation(loc, false);
                    }
                });
            }
        });
    }

    public synchronized void cancel() {
        generation++;
    }
}
