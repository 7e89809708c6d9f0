/*
 * Startup task in the LOCATION_PREFETCH phase that fills the location history with initial
 * locations on first start, after an update or after an earlier failed attempt, as the settings
 * allow. While it works a non-cancelable dialog is shown, and dismissing it submits the task. The
 * locations come from one of two sources. One is a synchronous location search, whose result or
 * error reaches LocationSearchCallback and is stored on BackgroundExecutor; the other is a bundled
 * JSON resource. A string flag under "initial_locations_failed" in the "initial_locations" store
 * links starts: true makes the next start try again.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.CollectionSerializer;
import app.talnolor.journey.HciClient;
import app.talnolor.journey.ServiceResultFrameDeserializer;
import app.talnolor.parse.LocationParser;
import app.talnolor.request.LocationRequestBuilder;
import c.a.r.cache.HistoryRegistry;
import app.http.HttpRequestTask;
import app.search.t2.ServiceResult;
import app.request.location.LocationSearchListener;
import app.request.location.SearchRequest;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;
import app.util.BackgroundExecutor;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LocSearch;
import de.talnolor.hci.model.HCIServiceResultFrame;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocationPrefetchTask extends StartupTask {

    /**
     * Main-looper handler; the show and dismiss runnables go through it in that order.
     */
    public final Handler handler;
    public KeyValueStore store;
    public boolean insertFirstStart;
    public boolean useLocSearch;
    /**
     * A fresh SearchRequest whose maxResults caps the search only when positive.
     */
    public SearchRequest searchCache;
    public LocationSearchCallback searchCallback;
    public boolean failed;
    public AlertDialog dialog;

    /**
     * firstStart and updated choose which of the two insert settings apply; e.g. firstStart true
     * with HISTORY_INSERT_LOCATIONS_FIRST_START false, updated false and no saved failure gives
     * insertFirstStart false.
     */
    public LocationPrefetchTask(TaskSubmitter submitter, boolean firstStart, boolean updated) {
        super(StartupPhase.LOCATION_PREFETCH, submitter);
        this.handler = new Handler(Looper.getMainLooper());
        this.searchCache = new SearchRequest();
        this.searchCallback = new LocationSearchCallback();

        this.store = StorageManager.openStore("initial_locations");
        String failedSaved = this.store.getString("initial_locations_failed");
        if (failedSaved != null) {
            // Boolean.valueOf yields true only for "true", ignoring case, so any other saved text
            // counts as no failure.
            this.failed = Boolean.valueOf(failedSaved);
        } else {
            this.failed = false;
        }
        BaseConfig config = AppConfig.instance;
        this.insertFirstStart = (firstStart && config.settings.getBoolean("HISTORY_INSERT_LOCATIONS_FIRST_START", false))
                || (updated && config.settings.getBoolean("HISTORY_INSERT_LOCATIONS_UPDATE", false))
                || this.failed;

        // fetch the initial locations with a location search instead of the bundled file
        this.useLocSearch = config.settings.getBoolean("HISTORY_INSERT_LOCATIONS_LOC_SEARCH", true);
    }

    @Override
    public void run() {
        final Activity activity = getContext();

        // A true failed flag also makes insertFirstStart true, so with an activity this branch
        // always saves false; only a missing activity saves true, making the next start retry.
        if (!this.insertFirstStart || activity == null) {
            // the initial locations should not be added or we have no context
            this.saveFailedFlag(activity == null || this.failed ? true : false);
            submit();
        } else {
            // notify the user and add initial locations
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    final String title = activity.getString(R.string.haf_history_update_title);
                    builder.setTitle(title);
                    builder.setMessage(R.string.haf_history_update_text);

                    builder.setCancelable(false); // not cancelable

                    // the task completes once the dialog is dismissed
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            LocationPrefetchTask.this.submit();
                        }
                    });
                    LocationPrefetchTask.this.dialog = builder.create();
                    LocationPrefetchTask.this.dialog.show();
                }
            });

            if (this.useLocSearch) {
                SearchRequest searchRequest = this.searchCache;
                HttpRequestTask requestTask = new HttpRequestTask(activity);
                final LocationSearchListener listener = this.searchCallback;
                LocationRequestBuilder requestBuilder = HciHelper.createRequestBuilder(activity);
                HCIServiceRequest_LocSearch search = new HCIServiceRequest_LocSearch();
                int maxLocations = searchRequest.maxResults;
                if (maxLocations > 0) {
                    search.setMaxLoc(maxLocations);
                }
                search.setGetPOIs(false);
                search.setGetStops(Boolean.TRUE);
                try {
                    // reflective call, the setter may be missing in the HCI model
                    HCIServiceRequest_LocSearch.class.getMethod("setGetProducts", Boolean.class).invoke(search, Boolean.TRUE);
                } catch (Exception ignored) {
                }
                HCIRequest request = requestBuilder.buildServiceRequest(search, HCIServiceMethod.LOC_SEARCH);
                try {
                    // The request runs synchronously; parsed locations are handed to the listener
                    // on the main thread, which moves the storing to BackgroundExecutor.
                    HCIResult result = new HciClient(activity).execute(requestTask, request, listener);
                    final List<Location> locations = requestBuilder.cache.parseLocations(result, false);
                    AppUtils.runOnMainThread(() -> listener.onLocationsReceived(locations));
                } catch (Exception exception) {
                    // Any failure, also from parsing, is wrapped in a ServiceResult carrying only
                    // the exception message and passed with the listener to HciHelper.notifyError.
                    HciHelper.notifyError(listener, new ServiceResult(null, null, exception.getMessage()));
                }
            } else {
                // The bundled file is parsed and stored on the current thread, with the flag saved
                // as false.
                storeLocations(LocationPrefetchTask.this, loadDefaultLocations(activity, de.talnolor.android.R.raw.haf_default_locations), false);
            }

            // Posted after the show runnable on the same handler, so it finds the dialog created;
            // the dismiss listener then submits the task. It does not wait for storing already
            // handed to BackgroundExecutor.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (LocationPrefetchTask.this.dialog != null) {
                        LocationPrefetchTask.this.dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Stored as "true" or "false", the form the constructor reads back.
     */
    public final void saveFailedFlag(boolean failed) {
        this.store.put("initial_locations_failed", String.valueOf(failed));
    }

    /**
     * Adds the locations to the history registry's location store, then records the failed flag in
     * the task's store.
     */
    public static void storeLocations(LocationPrefetchTask locationPrefetchTask, List<Location> locations, boolean failed) {
        HistoryRegistry.getLocationStore().addAll(locations);
        locationPrefetchTask.store.put("initial_locations_failed", String.valueOf(failed));
    }

    /**
     * Reads the raw resource as HCICommon JSON with the HCI client's Gson setup and converts each
     * entry of its location list, passing the common part to the parser as context.
     */
    public static List<Location> loadDefaultLocations(Activity activity, int raw) {
        InputStreamReader inputStreamReader = new InputStreamReader(activity.getResources().openRawResource(raw));
        LocationParser locationParser = new LocationParser();
        com.google.gson.Gson jsonMapper = HciClient.createParser().create();
        ArrayList<Location> arrayList = new ArrayList<>();
        try {
            HCICommon hCICommon = jsonMapper.fromJson(inputStreamReader, HCICommon.class);
            for (HCILocation hCILocation : hCICommon.getLocL()) {
                arrayList.add(locationParser.parseLocation(hCILocation, hCICommon));
            }
            return arrayList;
        } catch (Exception unused) {
            return arrayList;
        }
    }

    /**
     * Only onError and onLocationsReceived act; the cancel, data and finish callbacks do nothing.
     */
    public class LocationSearchCallback implements LocationSearchListener {

        @Override
        public void onCancel() {
        }

        @Override
        public void onData(byte[] bytes) {
        }

        @Override
        public void onError(final ServiceResult serviceResult) {
            final Activity activity = LocationPrefetchTask.this.getContext();
            // With an activity the bundled locations are stored as a fallback, but the flag stays
            // true, so the next start tries the search again; without one only the flag is set.
            if (activity != null) {
                Runnable backgroundTask = new Runnable() {
                    @Override
                    public void run() {
                        // the initial locations search failed, restore them from local JSON file
                        storeLocations(LocationPrefetchTask.this, loadDefaultLocations(activity, de.talnolor.android.R.raw.haf_default_locations), true);
                    }
                };
                BackgroundExecutor.executor.execute(backgroundTask);
            } else {
                LocationPrefetchTask.this.store.put("initial_locations_failed", String.valueOf(true));
            }
        }

        @Override
        public void onFinish() {
        }

        /**
         * Stores off the main thread with the flag cleared, so the next start does not retry.
         */
        @Override
        public void onLocationsReceived(final List<Location> locations) {
            Runnable backgroundTask = new Runnable() {
                @Override
                public void run() {
                    // initial locations fetched successfully, store them in the local history cache
                    storeLocations(LocationPrefetchTask.this, locations, false);
                }
            };
            BackgroundExecutor.executor.execute(backgroundTask);
        }
    }
}
