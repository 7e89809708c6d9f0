/*
 * Abstract per-platform hooks for the location service, a message resource and the services
 * version, plus a helper that resolves a string in a chosen locale.
 */
package app.platform.location;

import android.content.Context;
import android.content.res.Configuration;

import app.location.tracking.LocationService;

import java.util.Locale;

public abstract class PlatformServices {
    public abstract PlatformType getPlatform();
    
    public abstract LocationService getLocationService(Context context);
    
    public abstract int getGpsNotFoundStringRes();
    
    public abstract String getServicesVersion(Context context);
    public abstract String getServicesVersionPrefix(Context context, boolean withDetails);

    public final String getLocalizedString(Context context, int resId, boolean useCurrentLocale) {
        // true uses the context's configured locale; false forces English.
        Locale mainLocale = useCurrentLocale ? context.getResources().getConfiguration().locale : Locale.ENGLISH;
        Configuration currentConfiguration = context.getResources().getConfiguration();
        // The configuration is copied before changing its locale, so the given context keeps its
        // own settings; the string comes from a separate configuration context.
        Configuration enConfig = new Configuration(currentConfiguration);
        enConfig.setLocale(mainLocale);
        Context enContext = context.createConfigurationContext(enConfig);
        return enContext.getString(resId);
    }
}
