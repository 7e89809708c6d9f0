/*
 * Replaces the production application in tests through two hooks. attachBaseContext empties
 * FileProvider's static path cache before the base context is attached. After the app's own setup,
 * onCreate registers the binder of a Robolectric-built NavigationService for that service's
 * component name.
 */
package de.talnolor.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import c.a.navigation.NavigationService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The application of every test (robolectric.properties): a binding of the app's navigation service
 * is answered with the service's binder, as on a device (Robolectric answers bindings of a service
 * that no test registered with no binder); and the file provider starts with no paths, as in a new
 * app process (it keeps the paths of the data directory that it first served for the process, while
 * each test has a data directory of its own).
 */
public class TalnolorTestApplication extends TalnolorApplication {

    @Override
    public void attachBaseContext(Context base) {
        try {
            // The cache is read with a null receiver, which works only because the field is
            // static.
            java.lang.reflect.Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be reached, every test fails at application start rather than
            // serving paths of another test's data directory.
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // setupService runs the service's creation first, so onBind is asked of a created service.
        NavigationService service = Robolectric.setupService(NavigationService.class);
        // From here on, any bindService for this component connects with this binder.
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, NavigationService.class),
                service.onBind(new Intent(this, NavigationService.class)));
    }
}
