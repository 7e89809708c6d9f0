/*
 * Kotlin Function0 that opens the app settings through AppUtils with the controller's appContext
 * when invoked, then returns Unit as a no-result Kotlin callback requires.
 */
package app.tripplanner.search;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the app's system settings page, for example as a snackbar action.
 */
public final class OpenAppSettingsAction extends Lambda<Unit> implements Function0<Unit> {

    public final TripPlannerController controller;

    @Override
    public Unit invoke() {
        AppUtils.openAppSettings(this.controller.appContext);
        return Unit.INSTANCE;
    }

    public OpenAppSettingsAction(TripPlannerController controller) {
        // Arity 0, because the action takes no arguments.
        super(0);
        this.controller = controller;
    }
}
