/*
 * Runs a batch of location searches on a lazily created thread runner and sends the combined
 * result to the registered listeners. Each SearchRequest is turned into a kernel lookup: its
 * position role picks an offset type, and a missing location can be replaced by the centre of its
 * bounding box. Results from all requests go into one list in request order. That list is passed
 * to a LocationBroadcaster, which hands it to every listener and then signals finish.
 */
package app.request.location;

import android.content.Context;

import app.journey.model.KernelCallbacks;
import app.search.t2.BackgroundTask;
import app.search.t2.ServiceResult;
import app.search.t2.TaskExecutor;
import app.search.t2.ThreadTaskRunner;
import app.util.IconKeyProvider;

import de.talnolor.data.Location;
import de.talnolor.jni.HLibTalnolorKernel;

import java.util.List;
import java.util.Vector;

public class LocationSearchTask extends QueryTask {
    /**
     * Requests handled in array order by doInBackground; their locations are appended to one list
     * in the same order.
     */
    public final SearchRequest[] items;
    /**
     * Passed to every kernel lookup; built from the context given to the constructor.
     */
    public final IconKeyProvider locationCache;

    public LocationSearchTask(Context context, SearchRequest... requestItems)
    {
        this.items = requestItems;
        this.locationCache = new IconKeyProvider(context);
    }

    @Override
    public TaskExecutor getExecutor()
    {
        // Created on first use and then kept, so later execute calls reuse the same runner.
        if ( handler == null ) {
            handler = new ThreadTaskRunner();
        }

        return handler;
    }

    @Override
    public ServiceResult buildResult()
    {
        // Result with status NONE and no payload; found locations reach callers through the
        // listener in onSuccess instead.
        return new ServiceResult(ServiceResult.Status.NONE, null);
    }

    @Override
    public void execute()
    {
        TaskExecutor ex = getExecutor();
        // Each call builds a new SearchBackgroundTask, which owns its own broadcaster.
        ex.execute(new SearchBackgroundTask());
    }

    public class SearchBackgroundTask extends BackgroundTask {
        /**
         * A LocationBroadcaster that passes each call on to every listener registered on the
         * enclosing task.
         */
        public final LocationSearchListener listener;

        public SearchBackgroundTask()
        {
            this.listener = new LocationBroadcaster();
        }

        @Override
        public void onSuccess(Object result)
        {
            // Unchecked cast; doInBackground returns a Vector of Location, which may be empty.
            List<Location> lItems = (List<Location>) result;

            // Locations are delivered before onFinish, so listeners have the data before the
            // completion signal.
            this.listener.onLocationsReceived(lItems);
            this.listener.onFinish();
        }

        @Override
        public Object doInBackground()
        {
            List<Location> locations = new Vector<>();

            for ( SearchRequest req : items ) {
                Location loc = req.location;
                int offsetType;

                // Maps the request role to the kernel offset type: destination gives 2, via gives
                // 7, any other role gives 1.
                switch ( req.positionType ) {
                case DESTINATION:
                    offsetType = 2;
                    break;

                case VIA:
                    offsetType = 7;
                    break;

                default:
                    offsetType = 1;
                }

                // With no location, refine mode searches around the centre of the box in
                // microdegrees, e.g. longitudes 13000000 and 13500000 average to 13250000; integer
                // division drops the half of odd sums.
                if ( loc == null && req.useRefine ) {
                    int x, y;
                    x = (req.boundingBoxLL.getLongitudeE6() + req.boundingBoxUR.getLongitudeE6()) / 2;
                    y = (req.boundingBoxLL.getLatitudeE6() + req.boundingBoxUR.getLatitudeE6()) / 2;
                    loc = new Location("centerofboundingbox", x, y); //$NON-NLS-1$
                }

                // A request that still has no location, because refine is off, adds nothing to the
                // result.
                if ( loc != null ) {
                    List<Location> requestLocations = null;

                    if ( req.flags == 0 ) {
                        requestLocations = KernelCallbacks.fetchKernelLocations(loc, offsetType, true, req.maxResults, locationCache);
                    }
                    else {
                        requestLocations = new Vector<>();
                        loc.getX();
                        loc.getY();
                        HLibTalnolorKernel.failUnavailable();
                    }

                    locations.addAll(requestLocations);
                }
            }
            return locations;
        }
    }
}
