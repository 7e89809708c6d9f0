package app.util;

import android.content.Context;

import app.format.UiHelpers;
import app.location.tracking.LocationService;
import app.location.filter.NoOpFilterBuilder;
import app.search.t2.CancellableTask;

/**
 * scheduler for location requests via LocationService,
 * refreshing the location at most every 90 seconds before running the task
 */
public class JourneyRequestScheduler {

    /**
     * Static field, so all scheduler instances share the 90-second refresh window.
     */
    public static long lastRequestMillis;

    public LocationService requestManager;

    /**
     * creates a new JourneyRequestScheduler that can be used to request locations via LocationService
     *
     * @param context  Context
     */
    public JourneyRequestScheduler(Context context) {
        this.requestManager = UiHelpers.getLocationService(context);
    }

    /**
     * creates a new Task that handles the location request
     * and runs it, after refreshing the location if the last refresh is older than 90 seconds
     *
     * @param callback the callback to execute after obtaining the location
     * @return the LocationTask that handles the location request
     */
    public CancellableTask execute(LocationService.LocationFixListener callback) {
        long now = System.currentTimeMillis();

        // if last request was more than 90 seconds ago, the location is requested again
        if (lastRequestMillis + 90000 < now) {
            requestManager.startSession(NoOpFilterBuilder.getInstance());
            lastRequestMillis = now;
        }
        LocationService.LocationTask locationTask = requestManager.createTask(callback);
        // The task is started before it is returned. The caller can still cancel it.
        locationTask.run();
        return locationTask;
    }
}
