/*
 * Location-input step of the station table that adds two checks to the generic location search.
 * start refuses to run without a start location and reports INPUT_INCOMPLETE_STATION. Once the
 * search finishes, notifyFinished reports INPUT_EQUIVALENT when the start's original name equals
 * that of any possible destination, and otherwise passes control to the base behaviour. Both
 * failures are delivered on the main thread.
 */
package app.stationtable4;

import android.app.Activity;

import app.base.NavigationStack;
import app.permission.PermissionCheckable;
import app.search.t2.LocationSearch;
import app.search.t2.SearchFailure;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.data.Location;

public class StationTableInputStep
        extends LocationSearch {

    /**
     * @param activity        the executing activity
     * @param navigationStack the activity's navigation stack
     */
    public StationTableInputStep(Activity activity,
                                 NavigationStack navigationStack,
                                 PermissionCheckable permissionCheckers,
                                 StationTableQuery request, SearchCallback callback,
                                 BaseFragment fragment, String picker) {
        super(activity, navigationStack, permissionCheckers, request, callback, fragment, picker);
    }

    @Override
    public void notifyFinished() {
        final String equiv = request.startLocation.getOriginalName();
        Location[] destinations = ((StationTableQuery) request).possibleDestinations;
        boolean found = false;
        if (destinations != null) {
            for (Location destination : destinations) {
                // Example: with destinations whose original names are A and B and a start named B,
                // the loop stops at the second entry. A null destinations array never matches.
                if (equiv.equals(destination.getOriginalName())) {
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            AppUtils.runOnMainThread(() -> callback.onSearchFailed(request, SearchFailure.INPUT_EQUIVALENT, null));
        } else {
            super.notifyFinished();
        }
    }

    @Override
    public void start() {
        // Returning here skips super.start, so no location search runs.
        if (request.startLocation == null) {
            AppUtils.runOnMainThread(() -> callback.onSearchFailed(request, SearchFailure.INPUT_INCOMPLETE_STATION, null));
            return;
        }

        super.start();
    }

}
