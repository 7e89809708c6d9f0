/*
 * Finds the device's current position and turns it into a Location with a blocking lookup on
 * BackgroundExecutor. It hands the result to resultCallback.selectLocation together with
 * requestCode on the main thread, where null stands for failure. run first asks locationService
 * for a single fix; without one it checks location permission and then opens a tracking session
 * behind a wait dialog. The inner listener retries a session once after a stop or a no-service
 * error before showing an error dialog. Every step checks the cancelled flag, and pendingRequest
 * holds the session to stop before another starts or on cancel.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;

import app.format.UiHelpers;
import app.location.filter.FilterBuilder;
import app.location.geocode.LocationResolver;
import app.location.input.LocationCallback;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener.LocationError;
import app.location.tracking.LocationService;
import app.permission.LocationPermissionChecker;
import app.permission.PermissionCheckable;
import app.permission.PermissionCheckRunner;
import app.permission.PermissionRequester;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public class LocationFetcher implements Runnable {
    public final LocationService locationService;
    public final Activity activity;
    public final PermissionCheckable locationProvider;
    public final PermissionRequester gpsRequester;
    /**
     * Set and cleared only on the main thread, through dismissProgress and the wait-dialog setup.
     */
    public ProgressDialog progressDialog;
    /**
     * Session last handed to locationService; each retry stops it before replacing it, and cancel
     * stops it. It starts as a builder that has not been started.
     */
    public FilterBuilder pendingRequest;
    public final LocationCallback resultCallback;
    public final int requestCode;
    /**
     * Once set, no further result, dialog or permission check follows. It is checked at each
     * asynchronous step because callbacks can still arrive after cancel.
     */
    public boolean cancelled = false;
    /**
     * When false, the permission path starts its session without a wait dialog, so the user cannot
     * cancel it from there.
     */
    public boolean showWaitDialog = true;
    /**
     * Gates the settings, timeout and permission dialogs; the no-service dialog in run ignores it.
     */
    public boolean showErrors = true;

    public LocationFetcher(Activity activity, PermissionCheckable locationProvider, PermissionRequester gpsRequester,
                    LocationCallback resultCallback, int requestCode) {
        this.activity = activity;
        this.locationProvider = locationProvider;
        this.gpsRequester = gpsRequester;
        this.resultCallback = resultCallback;
        this.requestCode = requestCode;
        locationService = UiHelpers.getLocationService(activity);
        pendingRequest = new FilterBuilder(new LocationListener());
    }

    /**
     * Stops the current session and closes the wait dialog; callbacks already queued see the flag
     * and do nothing.
     */
    public void cancel() {
        cancelled = true;
        dismissProgress();

        if (locationService != null) {
            locationService.stopSession(pendingRequest);
        }
    }

    /**
     * Posts to the main thread so background workers can call it.
     */
    public final void dismissProgress() {
        AppUtils.runOnMainThread(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }

    /**
     * Offers to open the system location settings; if starting that intent throws, the exception
     * is swallowed and nothing happens.
     */
    public void showLocationSettingsError() {
        if (!cancelled && showErrors) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.haf_error_current_position_error_title)
                    .setMessage(R.string.haf_error_current_position_error)
                    .setPositiveButton(R.string.haf_yes, (dialogInterface, i) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    })
                    .setNegativeButton(R.string.haf_no, null)
                    .show();
        }
    }

    /**
     * Shown after a retried session stopped again without a fix.
     */
    public void showTimeoutError() {
        if (!cancelled && showErrors) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.haf_error_current_position_timeout_title)
                    .setMessage(R.string.haf_error_current_position_timeout)
                    .setPositiveButton(R.string.haf_ok, null).show();
        }
    }

    @Override
    public void run() {
        // Without a location service the caller gets null at once and the user sees a dialog.
        if (locationService == null) {
            showNoServiceError();

            AppUtils.runOnMainThread(() -> {
                if (!cancelled) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.haf_error_current_position_noservice_title)
                            .setMessage(R.string.haf_error_current_position_noservice)
                            .setPositiveButton(R.string.haf_ok, null)
                            .show();
                }
            });
            return;
        }

        // The fix callback's work moves to BackgroundExecutor because lookupBlocking blocks.
        locationService.startRequest(fix -> {
            Runnable runnable = () -> {
                // A missing fix leads to a permission check and then a tracking session; with a
                // fix the location is resolved directly.
                if (cancelled || fix == null) {
                    PermissionCheckRunner permissionChecker = new PermissionCheckRunner(locationProvider,
                            new LocationPermissionChecker(activity), gpsRequester,
                            result -> {
                                if (!cancelled) {
                                    if (result.allGranted()) {
                                        if (!cancelled) {
                                            AppUtils.runOnMainThread(() -> {
                                                if (!cancelled && showWaitDialog) {
                                                    // Any earlier wait dialog is closed first so only
                                                    // one is shown.
                                                    dismissProgress();
                                                    progressDialog = new ProgressDialog(activity);
                                                    progressDialog.setIndeterminate(true);
                                                    progressDialog.setTitle(R.string.haf_gps_wait_title);
                                                    progressDialog.setMessage(activity.getText(R.string.haf_gps_wait_message));
                                                    progressDialog.setCancelable(true);
                                                    progressDialog.setCanceledOnTouchOutside(true);
                                                    // Cancelling the wait dialog counts as failure: the
                                                    // caller gets null and the session is stopped.
                                                    progressDialog.setOnCancelListener(dialogInterface -> {
                                                        showNoServiceError();
                                                        cancel();
                                                    });
                                                    progressDialog.show();
                                                }
                                            });

                                            // A fresh listener is used, so its retried flag starts
                                            // false and this session gets its own single retry.
                                            FilterBuilder builder = new FilterBuilder(new LocationListener());
                                            builder.maxAge = 10000L;
                                            // The previous session is stopped before the reference
                                            // is replaced, since afterwards cancel could no longer
                                            // reach it.
                                            if (pendingRequest != null) {
                                                locationService.stopSession(pendingRequest);
                                            }
                                            pendingRequest = builder;
                                            locationService.startSession(pendingRequest);
                                        }
                                    } else {
                                        // Denied permission delivers null, then explains the
                                        // denial on the main thread.
                                        showNoServiceError();
                                        AppUtils.runOnMainThread(() -> {
                                            if (!cancelled  && showErrors) {
                                                new AlertDialog.Builder(activity)
                                                        .setTitle(R.string.haf_error_current_position_permission_title)
                                                        .setMessage(R.string.haf_error_current_position_permission)
                                                        .setPositiveButton(R.string.haf_ok, null)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            });

                    if (!cancelled) {
                        permissionChecker.check();
                    }
                } else {
                    LocationResolver resolver = new LocationResolver(activity);
                    // Blocks until the fix is resolved. Delivery then moves to the main thread,
                    // where deliverLocation drops the result if cancelled.
                    Location location = resolver.lookupBlocking(fix.getGeoPoint(), 98);

                    AppUtils.runOnMainThread(() -> LocationFetcher.this.deliverLocation(location));
                }
            };

            BackgroundExecutor.executor.execute(runnable);
        });
    }

    /**
     * Reports failure by delivering a null location to the caller, posted to the main thread and
     * skipped once cancelled.
     */
    public final void showNoServiceError() {
        AppUtils.runOnMainThread(() -> {
            if (!cancelled) {
                resultCallback.selectLocation(null, requestCode);
            }
        });
    }

    /**
     * Expects the main thread; every caller posts it there.
     */
    public void deliverLocation(Location loc) {
        if (!cancelled) {
            resultCallback.selectLocation(loc, requestCode);
        }
    }

    /**
     * Receives session events. One instance is shared by a session and its retries, so retried
     * limits it to one retry in total across stops and errors.
     */
    public class LocationListener implements app.location.tracking.LocationListener {
        public boolean retried = false;

        @Override
        public void onLocationUpdate(LocationFix state) {
            // Each update is resolved off the main thread, then the wait dialog closes and the
            // result is delivered.
            Runnable runnable = () -> {
                LocationResolver resolver = new LocationResolver(activity);
                Location location = resolver.lookupBlocking(state.getGeoPoint(), 98);

                dismissProgress();
                AppUtils.runOnMainThread(() -> LocationFetcher.this.deliverLocation(location));
            };

            BackgroundExecutor.executor.execute(runnable);
        }

        @Override
        public void onLocationStopped() {
            if (cancelled) {
                return;
            }

            // A second stop ends the attempt with null and a timeout dialog. A first stop restarts
            // with maxAge 20000, using this same listener.
            if (retried) {
                dismissProgress();
                showNoServiceError();

                AppUtils.runOnMainThread(() -> showTimeoutError());
            } else {
                retried = true;

                FilterBuilder builder = new FilterBuilder(this);
                builder.maxAge = 20000L;

                if (pendingRequest != null) {
                    locationService.stopSession(pendingRequest);
                }
                pendingRequest = builder;
                locationService.startSession(pendingRequest);
            }
        }

        @Override
        public void onLocationError(LocationError error) {
            // Only a first no-service error is retried; any other error, or a second one, ends
            // with null and the settings dialog.
            if (!retried && error == LocationError.ERR_NO_SERVICE) {
                retried = true;

                // retry once after a short delay
                Runnable runnable = () -> {
                    try {
                        // The sleep runs on a pooled background thread, not on the thread that
                        // reported the error.
                        Thread.sleep(1000);
                    } catch (InterruptedException ignore) {
                    }

                    if (!cancelled) {
                        // Inside this lambda, this is the LocationListener, so the retry keeps
                        // retried set.
                        FilterBuilder builder = new FilterBuilder(this);
                        builder.maxAge = 10000L;
                        if (pendingRequest != null) {
                            locationService.stopSession(pendingRequest);
                        }
                        pendingRequest = builder;
                        locationService.startSession(pendingRequest);
                    }
                };

                BackgroundExecutor.executor.execute(runnable);
            } else {
                dismissProgress();
                showNoServiceError();
                AppUtils.runOnMainThread(() -> showLocationSettingsError());
            }
        }
    }
}
