/*
 * The Google Play services variant of the platform services. It reports the GOOGLE platform,
 * supplies its string resources, reads the installed Play services version, and returns the GMS
 * location service only when Play services are usable.
 */
package de.talnolor.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.location.tracking.LocationService;
import app.platform.location.GmsLocationService;
import app.platform.location.PlatformServices;
import app.platform.location.PlatformType;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import de.talnolor.common.R;

public final class PlatformKitImpl extends PlatformServices {

    public final PlatformType platform = PlatformType.GOOGLE;

    @Override
    public PlatformType getPlatform() {
        return platform;
    }

    @Override
    public int getGpsNotFoundStringRes() {
        return R.string.haf_gps_not_found;
    }

    @Override
    public String getServicesVersionPrefix(Context context, boolean prefixWithLocalShortcut) {
        return getLocalizedString(context, R.string.haf_settings_info_play_services, prefixWithLocalShortcut);
    }

    @Override
    public String getServicesVersion(Context context) {
        String version;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            // For versionName "23.1" and versionCode 123 this gives "23.1 (Code: 123)".
            version = packageInfo.versionName + " (Code: " + packageInfo.versionCode + ")";
        }
        catch (PackageManager.NameNotFoundException e) {
            // When the package is not installed, the literal "missing" is returned instead of an
            // exception.
            version = "missing";
        }
        return version;
    }

    @Override
    public LocationService getLocationService(Context context) {
        // Any availability result other than SUCCESS returns null, so callers must handle a
        // missing location service.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ? GmsLocationService.getInstance(context) : null;
    }
}
