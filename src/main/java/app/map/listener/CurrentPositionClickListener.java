/*
 * Handles taps on the current-position button. With fine location permission it starts a location
 * session whose callback fits the map to the fix and records it as the map centre; without it, it
 * shows a snackbar whose action opens the app settings. Each tap stops the previous session before
 * starting a new one, so onClick keeps at most one request in the locationRequest field. The inner
 * LocationCallback reaches the map only through a weak reference and drops updates once the screen
 * is gone. Location errors move to the main thread and show a confirm dialog that can open the
 * system location settings.
 */
package app.map.listener;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.format.UiHelpers;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.filter.FilterBuilder;
import app.map.api.MapOptions;
import app.map.layer.MobilityMapController;
import app.platform.location.PlatformLoader;
import app.pushconfig.ProgressListener;
import app.screens.ConfirmDialogBuilder;
import app.util.AppUtils;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;

import java.lang.ref.WeakReference;

/**
 * Click listener for the current position button.
 * Requests a location update and moves the map to the current position.
 */
public class CurrentPositionClickListener implements View.OnClickListener {

    /**
     * Used by the error dialog and to start the settings activity; onClick itself takes its
     * context from the tapped view instead.
     */
    public final Context context;
    /**
     * Held weakly so a pending location session does not keep the map screen alive.
     */
    public final WeakReference<BasicMapScreen> mapScreenRef;
    /**
     * The request of the last session this listener started; null until the first tap made with
     * permission.
     */
    public FilterBuilder locationRequest;

    public CurrentPositionClickListener(Context context, BasicMapScreen mapScreen) {
        this.context = context;
        this.mapScreenRef = new WeakReference<>(mapScreen);
    }

    @Override
    public void onClick(View v) {
        Webbug.trackEvent("map-currentposition-pressed");
        // The permission is checked on every tap because the user can revoke it in the system
        // settings at any time.
        boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(
                v.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            LocationService locationService = UiHelpers.getLocationService(v.getContext());
            // Stopping the old request first means rapid taps replace the session rather than
            // stacking callbacks that would each move the map.
            if (locationRequest != null) {
                locationService.stopSession(locationRequest);
            }

            locationRequest = new FilterBuilder(new LocationCallback());
            locationRequest.maxAge = 5000L;
            locationService.startSession(locationRequest);
        } else {
            Snackbar snackbar = ViewUtils.makeSnackbarFromResource(
                    v, R.string.haf_permission_location_snackbar, 0);
            // The snackbar helper may return null, in which case nothing is shown.
            if (snackbar != null) {
                snackbar.setAction(R.string.haf_permission_location_snackbar_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View btn) {
                        AppUtils.openAppSettings(btn.getContext());
                    }
                });
                snackbar.show();
            }
        }
    }

    public class LocationCallback implements LocationListener {

        @Override
        public void onLocationUpdate(LocationFix location) {
            // The screen may have been collected between the request and the fix; then the update
            // is ignored.
            BasicMapScreen mapScreen = mapScreenRef != null ? mapScreenRef.get() : null;
            if (mapScreen != null) {
                MapOptions options = new MapOptions();
                // A single bounding point makes the map update centre on the fix.
                options.boundingPoints = new GeoPoint[]{location.getGeoPoint()};

                mapScreen.applyMapUpdate(options);

                // The controller centre is set only after the map has been moved, and the
                // CURRENT_POSITION key tells its listeners why it changed.
                MobilityMapController state = mapScreen.mapSource;
                state.center = location.getGeoPoint();
                state.notifyChanged("CURRENT_POSITION");
            }
        }

        @Override
        public void onLocationError(final LocationError error) {
            // Errors can arrive off the UI thread, and the dialog has to be built and shown on the
            // main thread.
            AppUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    // only the error kind with ordinal 1 gets the GPS-off hint
                    int message = error.ordinal() == 1 ?
                            R.string.haf_gps_off_hint : PlatformLoader.platform.getGpsNotFoundStringRes();

                    ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(context, new ProgressListener() {

                        @Override
                        public void onProgress(boolean finished, int percent) {
                            // Only the finished callback, meaning the settings button, opens the
                            // location source settings; cancel does nothing.
                            if (finished) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                try {
                                    // An exception from starting the settings screen, such as no
                                    // activity handling the intent, is caught and dropped.
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }, R.string.haf_gps_off_title, message, 0, R.string.haf_settings, R.string.haf_cancel);
                    dialogBuilder.dialog.show();
                }
            });
        }

        @Override
        public void onLocationStopped() {
            // nothing to do for now
        }
    }
}
