/*
 * FileProvider subclass whose static helper reads the authority declared for this provider from
 * the PackageManager, logging and returning null when the provider component is not registered.
 */
package de.talnolor.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import androidx.core.content.FileProvider;

public class TalnolorFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        // The component is built from the application context, so the result does not depend on
        // which Context is passed.
        ComponentName providerComponent = new ComponentName(context.getApplicationContext(), TalnolorFileProvider.class.getName());
        try {
            PackageManager manager = context.getPackageManager();
            ProviderInfo info = manager.getProviderInfo(providerComponent, 0);
            return info.authority;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TalnolorFileProvider.class.getSimpleName(), "getAuthority: ", e);
        }
        return null;
    }
}
