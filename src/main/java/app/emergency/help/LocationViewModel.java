/*
 * Holds the help screen's location state as a chain of LiveData: locationState feeds
 * locationResult, which feeds isLocating and statusMessage, and statusMessage also sets
 * locationSent. startLocationUpdate posts a locating state and opens a session on the location
 * service. The inner LocationCallback cancels the request id on every outcome and posts the fix or
 * an error back into locationState. Successful fixes are geocoded asynchronously, and the final
 * message combines place name, accuracy and battery level. The activity reads locationRequest and
 * requestId on pause and resume to stop or restart sessions.
 */
package app.emergency.help;

import android.content.Intent;
import android.text.Html;

import androidx.lifecycle.LiveData;

import data.emergencycontact.EmergencyContactRepository;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationResult;
import app.location.tracking.LocationService;
import app.location.tracking.LocationState;
import app.location.tracking.LocationStatus;
import app.location.filter.FilterBuilder;
import app.location.geocode.LiveDataLocationCallback;
import app.location.geocode.LocationResolver;
import app.util.BatteryStatus;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.TimeUnit;

/**
 * application state view-model.
 */
public class LocationViewModel {
    /**
     * Fixes older than two minutes (120000 ms) are not reused, and LocationFreshnessListener
     * starts a new update instead.
     */
    public static final long MAX_LOCATION_AGE = TimeUnit.MINUTES.toMillis(2);
    /**
     * 15000 ms, passed to setMaxAge on each request that startLocationUpdate builds.
     */
    public static final long LOCATION_TIMEOUT = TimeUnit.SECONDS.toMillis(15);

    /**
     * Whether the status message contains a resolved location that can be sent.
     */
    public final MutableLiveData<Boolean> locationSent;

    /**
     * Internal {@link s} holding the current {@link LocationState}.
     * Receives updates from the {@link #locationProvider}.
     */
    public final MutableLiveData<LocationState> locationState;

    /**
     * Geocoded result of the current {@link #locationState}.
     */
    public final LiveData<LocationResult> locationResult;

    /**
     * Transform the {@link #locationResult} LiveData to a simple {@link LiveData<Boolean>}.
     * The LiveData will {@code true} while a new location is processed
     * and {@code false} otherwise.
     */
    public final LiveData<Boolean> isLocating;

    /**
     * Transform the {@link #locationResult} LiveData to a generic message {@link LiveData<CharSequence>}.
     * The LiveData will get an error status message when there is a problem to send the location.
     * It will contain the latest location fix and battery status when available;
     */
    public final LiveData<CharSequence> statusMessage;

    /**
     * Holder of the {@link Context} used to load strings.
     */
    public final AppContextHolder contextHolder;

    /**
     * Battery status provider.
     */
    public final BatteryStatus batteryProvider;

    /**
     * Location provider.
     */
    public final LocationService locationProvider;

    /**
     * Token representing the current location update location request.
     */
    public FilterBuilder locationRequest;
    /**
     * Id that the location service allocates for the running request; LocationCallback and the
     * activity's onPause cancel with it, and each startLocationUpdate overwrites it.
     */
    public int requestId;

    /**
     * Emergency contact storage
     */
    public final EmergencyContactRepository settings;

    /**
     * Geocoder instance
     */
    public final LocationResolver geocoder;

    public LocationViewModel(
        AppContextHolder contextHolder,
        BatteryStatus batteryProvider,
        LocationService locationProvider,
        EmergencyContactRepository settings,
        LocationResolver geoCoder) {
        this.locationSent = new MutableLiveData<>();
        this.locationState = new MutableLiveData<>();

        this.contextHolder = contextHolder;
        this.batteryProvider = batteryProvider;
        this.locationProvider = locationProvider;
        this.settings = settings;
        this.geocoder = geoCoder;

        // switchMap swaps in a new result LiveData for every new state, so a late geocoder answer
        // for an older state no longer reaches observers.
        locationResult =
            androidx.lifecycle.Transformations.switchMap(
                locationState,
                input -> {
                    MutableLiveData<LocationResult> result = new MutableLiveData<>();
                    // A null state yields a LiveData that never gets a value.
                    if (input != null) {
                        LocationStatus status = input.status;
                        if (status == LocationStatus.LOCATING) {
                            result.postValue(new LocationResult(null, LocationStatus.LOCATING));
                        } else {
                            if (status == LocationStatus.SUCCESS) {
                                LocationFix fix = input.fix;
                                if (fix != null) {
                                    GeoPoint point = fix.getGeoPoint();
                                    // report "locating" until the geocoder delivers its result
                                    result = new MutableLiveData<>();
                                    result.postValue(new LocationResult(null, LocationStatus.LOCATING));
                                    // The callback later posts the geocoded result into this same
                                    // LiveData, replacing the locating value posted just before.
                                    geocoder.lookupAsync(point, 98, new LiveDataLocationCallback(geocoder, result));
                                    return result;
                                }
                            }
                            // Reached for ERROR or any other status, and for a success that
                            // carries no fix.
                            result.postValue(new LocationResult(null, LocationStatus.ERROR));
                        }
                    }

                    return result;
                });

        // True only while the current result is LOCATING; a null result maps to false.
        isLocating =
            androidx.lifecycle.Transformations.map(
                locationResult,
                locationResult ->
                    locationResult != null &&
                        locationResult.status == LocationStatus.LOCATING
                );

        // Also a switchMap, so each result builds a new message LiveData; the LOCATING branch uses
        // setValue for an immediate value, while the success branch posts its value.
        statusMessage =
            androidx.lifecycle.Transformations.switchMap(
                locationResult,
                locationResult -> {
                    final MutableLiveData<CharSequence> locationResultLiveData = new MutableLiveData<>();
                    if (locationResult != null) {
                        LocationStatus status = locationResult.status;
                        if (status == LocationStatus.LOCATING) {
                            locationResultLiveData.setValue(
                                contextHolder.context.getString(
                                    R.string.haf_emergency_location_update_in_progress));
                        } else if (status == LocationStatus.SUCCESS && locationResult.location != null
                            && locationState.getValue() != null && locationState.getValue().fix != null) {
                            // Sending is enabled only when the result is a success with a geocoded
                            // location and the current locationState still holds a fix.
                            locationSent.postValue(true);
                            String name = locationResult.location.getName();
                            int accuracy = locationState.getValue().fix.getAccuracy();
                            Intent batteryIntent = batteryProvider.batteryIntent;
                            // Percentage from the battery intent's level and scale extras, e.g.
                            // level 50 of scale 100 gives 0.5 * 100 = 50; it is -1 when there is
                            // no battery intent.
                            int batteryLevel = batteryIntent != null
                                ? (int) ((float) batteryIntent.getIntExtra("level", -1)
                                    / batteryIntent.getIntExtra("scale", -1) * 100.0F)
                                : -1;
                            // fromHtml lets markup in the message template render in the TextView;
                            // the template receives name, accuracy and battery level in that
                            // order.
                            locationResultLiveData.postValue(Html.fromHtml(contextHolder.context.getString(
                                R.string.haf_emergency_message_template,
                                name,
                                accuracy,
                                batteryLevel)));
                        } else {
                            // Covers ERROR results and successes that lack a location or a fix,
                            // and turns sending off.
                            locationSent.postValue(false);
                            locationResultLiveData.setValue(
                                contextHolder.context.getString(
                                    R.string.haf_emergency_no_location_available));
                        }
                    }

                    return locationResultLiveData;
                });
    }

    /**
     * LOCATING is posted first so the message switches to in-progress, then the new request is
     * stored before its session starts, so onPause can stop it.
     */
    public final void startLocationUpdate() {
        locationState.postValue(new LocationState(null, LocationStatus.LOCATING, null));
        locationRequest = new FilterBuilder(new LocationCallback());
        locationRequest.setMaxAge(LOCATION_TIMEOUT);
        // Allocated before startSession so that callbacks from the session cancel this request's
        // id and not the previous one.
        requestId = locationProvider.allocateRequestId();
        locationProvider.startSession(locationRequest);
    }

    /**
     * Inner class that reads the view-model's current requestId; every outcome cancels the request
     * and posts to locationState, which drives the whole LiveData chain.
     */
    public class LocationCallback implements LocationListener {
        @Override
        public void onLocationUpdate(LocationFix locationFix) {
            locationProvider.cancelRequest(requestId);
            locationState.postValue(new LocationState(locationFix, LocationStatus.SUCCESS, null));
        }

        @Override
        public void onLocationError(LocationError error) {
            locationProvider.cancelRequest(requestId);
            locationState.postValue(new LocationState(null, LocationStatus.ERROR, error));
        }

        @Override
        public void onLocationStopped() {
            // A stopped session is posted as an error without error details, so the message
            // reports that no location is available.
            locationProvider.cancelRequest(requestId);
            locationState.postValue(new LocationState(null, LocationStatus.ERROR, null));
        }
    }
}
