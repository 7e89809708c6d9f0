package de.talnolor.app;

import android.content.ComponentName;
import android.content.Intent;

import c.a.navigation.NavigationService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The application of every test (robolectric.properties): a binding of the app's navigation service
 * is answered with the service's binder, as on a device (Robolectric answers bindings of a service
 * that no test registered with no binder).
 */
public class TalnolorTestApplication extends TalnolorApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        NavigationService service = Robolectric.setupService(NavigationService.class);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, NavigationService.class),
                service.onBind(new Intent(this, NavigationService.class)));
    }
}
