package app.tariff;

import i.n.c.h_2;

/**
 * Combines the loading state with the pending flag of a {@link TariffViewModel}.
 * Variant 0 requires the pending flag to be set, variant 1 requires it to be unset.
 */
public final class TariffFlagMapper implements g.c.a.c.a {
    public final int variant;
    public final Object viewModel;

    @Override
    public final Object apply(Object obj) {
        // Variants other than 0 and 1 throw.
        int id = this.variant;
        boolean result = false;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            Boolean bool = (Boolean) obj;
            // The pending flag must hold a value; a null value throws.
            Object pending = ((TariffViewModel) this.viewModel).pendingFlag.a();
            if (pending == null) {
                h_2.a();
                throw null;
            }
            if (!(Boolean) pending) {
                h_2.a(bool, "it");
                // Result is true only when the input is true and the pending flag is unset; null
                // input throws.
                if (bool) {
                    result = true;
                }
            }
            return result;
        }
        Boolean bool = (Boolean) obj;
        Object pending = ((TariffViewModel) this.viewModel).pendingFlag.a();
        if (pending == null) {
            h_2.a();
            throw null;
        }
        // Variant 0: true only when the pending flag is set and the input is true.
        if ((Boolean) pending) {
            h_2.a(bool, "it");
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
