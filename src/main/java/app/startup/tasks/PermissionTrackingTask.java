/*
 * When tracking is on, sends an "on" or "off" event for each of location, calendar, contacts and
 * camera that the manifest declares, according to whether it is granted now, then submits.
 * Permissions the app does not request produce no event.
 */
package app.startup.tasks;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import app.base.HomeSettings;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import de.talnolor.tracking.Webbug;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PermissionTrackingTask extends StartupTask {

    public PermissionTrackingTask(TaskSubmitter callback) {
        super(StartupPhase.NORMAL, callback);
    }

    /**
     * Also returns "off" when the activity is gone, so a collected context reads as not granted.
     */
    public final String permissionState(String permission) {
        AppCompatActivity context = getContext();
        if (context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return "on";
        }
        return "off";
    }

    @Override
    public void run() {
        final HomeSettings settings = HomeSettings.getInstance();
        if (settings.isTrackingEnabled()) {
            final Activity activity = getContext();
            if (activity != null) {
                try {
                    // Lists what the manifest declares, not what is granted; grant state comes
                    // from permissionState.
                    final String[] permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                    // Keeps to one location event even if fine location appears more than once in
                    // the list.
                    boolean locationPermissionDone = false;
                    for (final String permission : permissions) {
                        // Any other permission matches no case and is skipped.
                        switch (permission) {
                            case Manifest.permission.ACCESS_FINE_LOCATION:
                                if (locationPermissionDone == false) {
                                    Webbug.trackEvent("permission-location", new Webbug.Param("state", permissionState(permission)));
                                    locationPermissionDone = true;
                                }
                                break;
                            case Manifest.permission.READ_CALENDAR:
                                Webbug.trackEvent("permission-calendar", new Webbug.Param("state", permissionState(permission)));
                                break;
                            case Manifest.permission.READ_CONTACTS:
                                Webbug.trackEvent("permission-contacts", new Webbug.Param("state", permissionState(permission)));
                                break;
                            case Manifest.permission.CAMERA:
                                Webbug.trackEvent("permission-camera", new Webbug.Param("state", permissionState(permission)));
                                break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                }
            }
        }
        // Reached whether or not tracking is on or the package lookup failed, so startup continues
        // in every case.
        submit();
    }
}
