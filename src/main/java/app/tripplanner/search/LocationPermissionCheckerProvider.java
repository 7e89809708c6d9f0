/*
 * Kotlin Function0 that creates a new LocationPermissionChecker from the controller's appContext
 * on every invoke; any caching is left to whoever holds the function.
 */
package app.tripplanner.search;

import app.permission.LocationPermissionChecker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily builds the permission checker, bound to the controller's app context.
 */
public final class LocationPermissionCheckerProvider extends Lambda<LocationPermissionChecker> implements Function0<LocationPermissionChecker> {

    public final TripPlannerController controller;

    @Override
    public LocationPermissionChecker invoke() {
        return new LocationPermissionChecker(this.controller.appContext);
    }

    public LocationPermissionCheckerProvider(TripPlannerController controller) {
        // The 0 given to Lambda is the arity, matching Function0's empty parameter list.
        super(0);
        this.controller = controller;
    }
}
