/*
 * Maps the loading Boolean to a visibility flag that also depends on the view model's pendingFlag.
 * Variant 0 yields loading and pending. Variant 1 yields loading and not pending.
 */
package app.tariff;

import kotlin.jvm.internal.Intrinsics;

/**
 * Combines the loading state with the pending flag of a {@link TariffViewModel}.
 * Variant 0 requires the pending flag to be set, variant 1 requires it to be unset.
 */
public final class TariffFlagMapper implements androidx.arch.core.util.Function {
    public final int variant;
    public final Object viewModel;

    @Override
    public final Object apply(Object obj) {
        int id = this.variant;
        boolean result = false;
        // Any variant other than 0 or 1 throws a NullPointerException.
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            Boolean bool = (Boolean) obj;
            Object pending = ((TariffViewModel) this.viewModel).pendingFlag.getValue();
            // A null pendingFlag value throws, so the flag must hold a value before any mapping
            // runs. A null input throws only when the pending check lets execution reach the
            // not-null check.
            if (pending == null) {
                Intrinsics.throwJavaNpe();
                throw null;
            }
            if (!(Boolean) pending) {
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool) {
                    result = true;
                }
            }
            return result;
        }
        Boolean bool = (Boolean) obj;
        Object pending = ((TariffViewModel) this.viewModel).pendingFlag.getValue();
        if (pending == null) {
            Intrinsics.throwJavaNpe();
            throw null;
        }
        if ((Boolean) pending) {
            Intrinsics.checkNotNullExpressionValue(bool, "it");
            if (bool) {
                result = true;
            }
        }
        return result;
    }

    public TariffFlagMapper(int variant, Object viewModel) {
        this.variant = variant;
        this.viewModel = viewModel;
    }
}
