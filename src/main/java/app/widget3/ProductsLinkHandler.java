/*
 * Handles universal links carrying a context parameter: it checks the link version, then routes TP
 * links to a connection search or reconstruction, SQ links to a departure board and Map links to
 * the map. Work that needs lookups runs on worker threads (LoadTask, ResolveStopsTask), which show
 * a wait dialog through ShowDialogTask, keep it in waitDialog and dismiss it when done.
 * resolveRemoteLocation turns station ids into locations synchronously on those workers.
 */
package app.widget3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.talnolor.hcihelper.HciHelper;
import app.permission.PermissionCheckable;
import app.request.location.GeoRequestTask;
import app.request.location.LocationSearchListener;
import app.request.location.SearchRequest;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsLinkHandler extends LinkHandler {

    /**
     * Set by ShowDialogTask on the main thread and dismissed by the worker that showed it.
     */
    public AlertDialog waitDialog = null;

    public ProductsLinkHandler(Activity activity, ScreenHost config, PermissionCheckable permissions, Uri uri) {
        super(activity, config, permissions, uri);
    }

    /**
     * Returns at once; the base showDepartures runs on a LoadTask thread because
     * parseInputLocation here may wait for a remote lookup.
     */
    @Override
    public boolean showDepartures(HashMap<String, String> params) {
        (new Thread(new LoadTask(params))).start();
        return true;
    }

    @Override
    public boolean handleUniversalLink() {
        HashMap<String, String> params = parseQueryParams(uri);
        // Links without both context and ulVersion are not handled.
        if (!(params.containsKey("context") && params.containsKey("ulVersion"))) {
            return false;
        }
        boolean isCompatibleUL = false;
        try {
            String ulVersion = params.get("ulVersion");
            // Only the major part counts: "2.1" becomes "2" and is compared with
            // UNIVERSAL_LINKING_VERSION, default 1. A value starting with a dot stays whole and
            // fails to parse, which counts as a mismatch.
            if (ulVersion != null && ulVersion.indexOf('.') > 0) {
                ulVersion = ulVersion.substring(0, ulVersion.indexOf('.'));
            }
            if (ulVersion != null && Integer.valueOf(ulVersion) == AppConfig.instance.settings.getInt("UNIVERSAL_LINKING_VERSION", 1)) {
                isCompatibleUL = true;
            }
        } catch (Exception e) {
            //use default
        }
        // A mismatch shows an error dialog and reports the link as not handled.
        if (!isCompatibleUL) {
            AppUtils.runOnMainThread(
                    new MismatchDialogTask(this, activity));
            return false;
        }
        String cx = params.get("context");
        switch (cx) {
        case "TP":
            String method = params.get("method");
            // A missing method means a request. Without SID, ZID and VID the list opens on this
            // thread; with any of them the ids are resolved on a ResolveStopsTask worker first.
            if (method == null || "request".equals(method)) {
                if (!params.containsKey("SID") && !params.containsKey("ZID") && !params.containsKey("VID")) {
                    openConnectionList(params, null, null, null);
                } else {
                    (new Thread(new ResolveStopsTask(this, params))).start();
                }
                return true;
            } else if ("recon".equals(method) || "storageRecon".equals(method)) {
                return handleRecon(method, params);
            }
            // other methods fall through to the departure search
        case "SQ":
            (new Thread(new LoadTask(params))).start();
            return true;
        case "Map":
            return openMap(params);
        default:
            return false;
        }
    }

    /**
     * Looks up the location with the given remote id on the calling thread and returns the first
     * match, or null when nothing matches or the request fails; it waits for the result, so
     * callers here run it on worker threads.
     */
    public final Location resolveRemoteLocation(Context context, String id) {
        final List<Location> locations = new ArrayList<>();
        SearchRequest req = new SearchRequest();
        Location loc = new Location();
        loc.setRemoteId(id);
        req.location = loc;

        SearchRequest[] reqs = new SearchRequest[1];
        reqs[0] = req;
        GeoRequestTask task = new GeoRequestTask(context, reqs);
        task.addListener(new LocationSearchListener() {
            @Override
            public void onLocationsReceived(List<Location> locs) {
                locations.addAll(locs);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onData(byte[] data) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(ServiceResult serviceResult) {
            }
        });
        // An error result goes to the task's broadcaster; otherwise the worker runs on this thread
        // and fills locations through the listener before the return.
        ServiceResult result = task.buildResult();
        if (result.hasError()) {
            HciHelper.notifyListener(task.new LocationBroadcaster(), result);
        } else {
            task.new LocationWorker().run();
        }
        return ((locations.size() > 0) ? locations.get(0) : null);
    }

    @Override
    public Location parseInputLocation(Map<String, String> params) {
        Location result = null;
        // A resolved stationId wins; otherwise, or without stationId, the base input and inputID
        // parsing is used.
        if (params.containsKey("stationId")) {
            result = resolveRemoteLocation(context, params.get("stationId"));
        }
        return result == null ? super.parseInputLocation(params) : result;
    }

    @Override
    public String getProductsParamName() {
        return "products";
    }

    /**
     * Runs the base departure search off the main thread between showing and dismissing the wait
     * dialog.
     */
    public class LoadTask implements Runnable {
        public final HashMap map;

        public LoadTask(HashMap map) {
            this.map = map;
        }

        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.haf_universallink_wait);
            AppUtils.runOnMainThreadBlocking(new ShowDialogTask(ProductsLinkHandler.this, builder));
            // the base implementation runs the search; the override here would only start another thread
            ProductsLinkHandler.super.showDepartures(map);
            // waitDialog was set by ShowDialogTask, which finished before this point because the show
            // call blocks.
            waitDialog.dismiss();
        }
    }
}
