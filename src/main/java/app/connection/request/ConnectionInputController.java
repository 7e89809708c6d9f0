/*
 * Checks a journey request before a location search runs, and rejects input in which the same stop
 * appears twice in a row. start() reports the most incomplete case through the callback's
 * onSearchFailed. When vnParameter is set but an endpoint is missing, it loads a connection
 * through HciHelper.loadConnection and takes the missing endpoints from that connection's
 * departure and arrival stops before calling LocationSearch.start(). notifyFinished() walks the
 * start, the vias and the target by original name and fails with INPUT_EQUIVALENT when a location
 * matches the last named one before it; otherwise the superclass finishes as usual. Every failure
 * report is posted to the main thread.
 */
package app.connection.request;

import android.app.Activity;
import android.content.Context;

import app.base.NavigationStack;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.permission.PermissionCheckable;
import app.push.Connection;
import app.search.t2.LocationSearch;
import app.search.t2.ResponseListener;
import app.search.t2.SearchFailure;
import app.search.t2.ServiceResult;
import app.ui.BaseFragment;
import app.util.AppUtils;

public class ConnectionInputController extends LocationSearch {
    public ConnectionInputController(Activity activity, NavigationStack navStack, PermissionCheckable permissionHost, JourneyRequest request, SearchCallback callback, BaseFragment fragView, String dialogText) {
        super(activity, navStack, permissionHost, request, callback, fragView, dialogText);
    }

    @Override
    public void notifyFinished() {

        // The inherited request field is read as a JourneyRequest here and in start().
        JourneyRequest mainRequest = (JourneyRequest) this.request;

        // oname stays empty when the request field is set or the start has no original name, so
        // equals() is always called on a non-null string.
        String oname = "";

        if(mainRequest.request != null || mainRequest.startLocation == null || mainRequest.startLocation.getOriginalName() == null) {
        } else {
            oname = mainRequest.startLocation.getOriginalName();
        }

        boolean excluded = false;
        // Each non-null via is compared with the last named location before it. For example, start
        // A with vias [A, null, B] sets excluded because the first via repeats A; the null via is
        // skipped, and B is then compared with A.
        for(int i = 0; i < mainRequest.viaLocations.length; i++) {
            if(mainRequest.viaLocations[i] != null) {
                if(oname.equals(mainRequest.viaLocations[i].getOriginalName())) {
                    excluded = true;
                }
                // A via without a name does not replace oname, so the next location is compared
                // with the last location that had a name.
                if(mainRequest.viaLocations[i].getOriginalName() != null) {
                    oname = mainRequest.viaLocations[i].getOriginalName();
                }
            }
        }

        // The target is compared only with the last named location, so start A, no vias and target
        // A fails with INPUT_EQUIVALENT even though excluded is false.
        if(
                (mainRequest.target != null && oname.equals(mainRequest.target.getOriginalName())) || excluded
        ) {
            AppUtils.runOnMainThread(() -> this.callback.onSearchFailed(this.request, SearchFailure.INPUT_EQUIVALENT, null));
        } else {
            super.notifyFinished();
        }
    }
    @Override
    public void start() {

        JourneyRequest mainRequest = (JourneyRequest)this.request;
        // The checks run from most missing to least missing. All four fields null gives
        // INPUT_INCOMPLETE_START_TARGET. Neither startLocation nor request gives
        // INPUT_INCOMPLETE_START. Neither target nor vnParameter gives INPUT_INCOMPLETE_TARGET.
        // Only input that passes all three checks reaches super.start().
        if(mainRequest.startLocation == null && mainRequest.request == null && mainRequest.target == null && mainRequest.vnParameter == null) {
            AppUtils.runOnMainThread(() -> this.callback.onSearchFailed(mainRequest, SearchFailure.INPUT_INCOMPLETE_START_TARGET, null));
        } else {
            if(mainRequest.startLocation == null && mainRequest.request == null) {
                AppUtils.runOnMainThread(() -> this.callback.onSearchFailed(mainRequest, SearchFailure.INPUT_INCOMPLETE_START, null));
            } else {
                if(mainRequest.target == null && mainRequest.vnParameter == null) {
                    AppUtils.runOnMainThread(() -> this.callback.onSearchFailed(mainRequest, SearchFailure.INPUT_INCOMPLETE_TARGET, null));
                } else {
                    // Reached when vnParameter is set and at least one endpoint location is null;
                    // by the earlier checks, a null start means request is set.
                    if((mainRequest.startLocation == null || mainRequest.target == null) && mainRequest.vnParameter != null) {
                        Context appContext = this.activity.getApplicationContext();
                        // The returned connection is used right away below. The listener only
                        // turns a cancel into CANCELED and an error into INPUT_INCOMPLETE, and its
                        // onData and onFinish do nothing.
                        Connection tripFromWatch = HciHelper.loadConnection(appContext, mainRequest, new HttpRequestTask(appContext), new ResponseListener() {
                            @Override
                            public void onCancel() {
                                AppUtils.runOnMainThread(() -> callback.onSearchFailed(request, SearchFailure.CANCELED, null));
                            }

                            @Override
                            public void onError(ServiceResult res) {
                                AppUtils.runOnMainThread(() -> callback.onSearchFailed(request, SearchFailure.INPUT_INCOMPLETE, null));
                            }

                            @Override
                            public void onData(byte[] data) {

                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                        // A null trip leaves the endpoints unset, and super.start() still runs.
                        if(tripFromWatch != null) {
                            // A start that is already set is kept; only a null start is replaced
                            // by the departure stop's location.
                            if(mainRequest.startLocation == null) {
                                mainRequest.startLocation = tripFromWatch.getDepartureStop().getLocation();
                            }

                            if(mainRequest.target == null) {
                                // The target is taken from getArrivalStop().
                                mainRequest.target = tripFromWatch.getArrivalStop().getLocation();
                            }
                        }
                    }

                    // Runs for every input that passed the checks, including input that needed no
                    // connection to be loaded.
                    super.start();
                }
            }
        }
    }
}
