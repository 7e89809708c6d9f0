/*
 * Zero-argument Kotlin function that builds a LocationPermissionChecker from the view model's
 * context. The view model wraps it in a lazy value, so the checker is created on first use.
 */
package app.ui.request.viewmodel;

import app.permission.LocationPermissionChecker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OptionsProvider extends Lambda<LocationPermissionChecker> implements Function0<LocationPermissionChecker> {

    public final RequestOptionsViewModel owner;

    public OptionsProvider(RequestOptionsViewModel owner) {
        // Arity 0 for the Kotlin Lambda base class, matching Function0.
        super(0);
        this.owner = owner;
    }

    @Override
    public LocationPermissionChecker invoke() {
        return new LocationPermissionChecker(owner.context);
    }

}
