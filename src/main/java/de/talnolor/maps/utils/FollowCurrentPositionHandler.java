/*
 * Runs a follow-the-user camera mode. While `following` is true, each location fix whose accuracy
 * is within a configured limit moves the camera onto the fix, using the latest compass heading,
 * zoom 20 and tilt 90. A run of inaccurate fixes lasting at least 7 seconds ends the mode and
 * shows a notification. The heading callback writes `bearing` and the location callback reads it.
 * stopFollowing undoes the mode: it ends the location session, restores regular bearing mode,
 * unregisters the heading and compass listeners and animates the route back to its normal width.
 * The lifecycle observer stops following on pause and recenters once on the next resume.
 */
package de.talnolor.maps.utils;

import android.content.Context;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.talnolor.hcihelper.HciHelper;
import app.format.UiHelpers;
import app.location.tracking.HeadingTracker;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.filter.FilterBuilder;
import app.map.api.MapController;
import app.map.api.BearingMode;
import app.map.api.MapOptions;
import app.livemap.icons.NoOpClickListener;
import app.map.layer.MapOverlay;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FollowCurrentPositionHandler {

    /**
     * Read once at class load from settings, with 50 as the default. It is compared directly with
     * LocationFix.getAccuracy() using <=, so a limit of 50 accepts 50 but rejects 50.1.
     */
    public static final int quickWalkMaxAccuracy = MainConfig.instance.settings.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50);

    @NonNull
    public final BasicMapScreen mapScreen;

    @NonNull
    public final Context context;

    @Nullable
    public final MapOverlay route;

    @NonNull
    public final Function0<Unit> recenterCamera;

    @NonNull
    public final Function1<Boolean, Unit> followingStateChange;

    /**
     * stopSession is given this same instance, so it is the key that identifies the location
     * session.
     */
    public final FilterBuilder locationListener;

    public final float routeWidth;

    /**
     * The route is animated from this width back to routeWidth when following stops.
     */
    public final float routeWidthInFollowMode;

    public final long animationDuration;

    /**
     * Wall-clock milliseconds of the first fix in the current run of inaccurate fixes. It is null
     * while no such run is in progress.
     */
    public Long inaccurateSince;

    /**
     * While true, the next no-contact, unreliable or low compass accuracy report shows a dialog
     * once and then clears this flag.
     */
    public boolean compassWarningPending;

    /**
     * Set on every pause, so the next resume recenters exactly once, even if following was not
     * active.
     */
    public boolean resumeRecenterPending;

    /**
     * Latest compass heading, copied into each camera update. The pitch value is ignored.
     */
    public float bearing;

    @NonNull
    public final HeadingTracker.HeadingCallback bearingListener = new HeadingTracker.HeadingCallback() {
        @Override
        public void onHeadingChanged(float heading, float pitch) {
            bearing = heading;
        }
    };

    /**
     * Fixes are dropped while this is false. stopFollowing does nothing when it is already false,
     * so calling it twice has no extra effect.
     */
    public boolean following;

    @NonNull
    public final HeadingTracker.AccuracyListener compassListener = new HeadingTracker.AccuracyListener() {
        @Override
        public void onCompassAccuracyChanged(int compassAccuracy) {
            // Medium and high accuracy reports do nothing and leave the warning pending.
            if (compassWarningPending && (compassAccuracy == SensorManager.SENSOR_STATUS_NO_CONTACT || compassAccuracy == SensorManager.SENSOR_STATUS_UNRELIABLE || compassAccuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.haf_low_compass_accuracy);
                builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, NoOpClickListener.instance);
                builder.show();
                // Clearing the flag keeps further low-accuracy reports from stacking more dialogs.
                compassWarningPending = false;
            }
        }
    };

    @NonNull
    public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            resumeRecenterPending = true;
            stopFollowing();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            if (resumeRecenterPending) {
                resumeRecenterPending = false;
                recenterCamera.invoke();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Removing itself on destroy means the screen's lifecycle no longer holds this
            // observer or the handler it captures.
            mapScreen.getLifecycle().removeObserver(this);
        }
    };

    public FollowCurrentPositionHandler(@NonNull BasicMapScreen mapScreen, @NonNull Context context, @Nullable MapOverlay route, @NonNull Function0<Unit> recenterCamera, @NonNull Function1<? super Boolean, Unit> followingStateChange) {
        this.mapScreen = mapScreen;
        this.context = context;
        this.route = route;
        this.recenterCamera = recenterCamera;
        // The cast only narrows the generic type: a function that accepts any supertype of Boolean
        // can be invoked with a Boolean.
        this.followingStateChange = (Function1<Boolean, Unit>) followingStateChange;
        this.routeWidth = context.getResources().getDimension(R.dimen.haf_map_route_width);
        this.routeWidthInFollowMode = this.context.getResources().getDimension(R.dimen.haf_map_route_width_in_follow_mode);
        this.animationDuration = this.context.getResources().getInteger(de.talnolor.android.R.integer.haf_map_animation_duration);

        FilterBuilder locationListener = new FilterBuilder(new LocationListener() {
            @Override
            public void onLocationUpdate(LocationFix locationFix) {
                if (locationFix == null) {
                    return;
                }

                if (!following) {
                    return;
                }

                // Example with the default limit of 50: a fix with accuracy 35 moves the camera,
                // and a fix with accuracy 80 takes the inaccurate branch.
                boolean accurateEnough = locationFix.getAccuracy() <= quickWalkMaxAccuracy;

                if (accurateEnough) {
                    inaccurateSince = null;
                    MapOptions options = new MapOptions();
                    // A single bounding point centers the camera on the fix.
                    options.boundingPoints = new GeoPoint[]{locationFix.getGeoPoint()};
                    options.setBearing(bearing);
                    options.setRotationEnabled(true);
                    options.setZoomLevel(20f);
                    options.setTilt(90f);
                    mapScreen.applyMapUpdate(options);
                } else {
                    // inaccurateSince is reset by an accurate fix, so the 7 s window counts from
                    // the first inaccurate fix of the current run of inaccurate fixes.
                    if (inaccurateSince == null) {
                        inaccurateSince = System.currentTimeMillis();
                    } else {
                        long now = System.currentTimeMillis();
                        // The check only runs when a fix arrives, not on a timer. Example: first
                        // inaccurate fix at 0 ms, next at 5000 ms, no action; next at 7200 ms,
                        // following stops. After that `following` is false, so the notification is
                        // not repeated.
                        if (now - inaccurateSince >= 7_000) {
                            stopFollowing();
                            mapScreen.showNotification(R.string.haf_location_not_accurate_enough_for_quick_walk);
                        }
                    }
                }
            }

            @Override
            public void onLocationError(LocationError locationError) {
                // Only a service disconnect ends following; any other error leaves it active.
                if (locationError == LocationError.SERVICE_DISCONNECTED) {
                    stopFollowing();
                }
            }

            @Override
            public void onLocationStopped() {

            }
        });

        locationListener.count = 100;
        this.locationListener = locationListener;

        // Registering in the constructor ties the pause, resume and destroy handling to the screen
        // from creation on.
        this.mapScreen.getLifecycle().addObserver(lifecycleObserver);
    }

    public final void stopFollowing() {
        if (following) {
            following = false;
            // The callback receives false before the camera is recentered.
            followingStateChange.invoke(false);
            recenterCamera.invoke();
            LocationService locationProvider = UiHelpers.getLocationService(context);
            locationProvider.stopSession(locationListener);
            MapController map = mapScreen.mapComponent;
            // mapComponent can be null; in that case the bearing-mode reset is skipped.
            if (map != null) {
                map.setBearingUpdateMode(BearingMode.REGULAR);
            }
            HeadingTracker.getInstance(context).removeRequest(bearingListener);
            HeadingTracker.getInstance(context).listeners.remove(compassListener);

            if (route != null) {
                // With no route overlay, no width animation runs.
                HciHelper.animateMarker(route, routeWidthInFollowMode, routeWidth, animationDuration);
            }
        }
    }
}
