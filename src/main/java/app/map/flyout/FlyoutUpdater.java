/*
 * Kotlin function reference bound to a Flyout. Invoking it calls Flyout.scheduleAutoClose on the
 * bound receiver and returns Unit. getName, getSignature and getOwner only describe the reference
 * to Kotlin reflection; invoke is what runs.
 */
package app.map.flyout;

import de.talnolor.maps.flyout.Flyout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class FlyoutUpdater extends FunctionReference implements Function0 {
    @Override
    public Unit invoke() {
        Flyout.scheduleAutoClose((Flyout) receiver);
        return Unit.INSTANCE;
    }

    public FlyoutUpdater(Flyout flyout) {
        // Arity 0, with the flyout stored as the bound receiver that invoke casts back.
        super(0, flyout);
    }

    @Override
    public final String getName() {
        return "updateAndScheduleNext";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Flyout.class);
    }

    @Override
    public final String getSignature() {
        return "updateAndScheduleNext()V";
    }
}
